/*
 * Merges new login fields into a PersonInfo, creating one when old is null.
 */
package com.quarotra.neusoft.si.siaccount.base.util;

import com.quarotra.neusoft.si.siaccount.base.bean.PersonInfo;

public class PersonInfoHelper {

    /**
     * 只改传入的非 null 字段，其余保留 old 中的值
     */
    public static PersonInfo modifyPersonInfoProcess(PersonInfo old, String accountName, String token,
                                                     String refreshToken, String userName, String passwd) {
        // A given old object is changed in place and returned as the same instance, not a copy.
        PersonInfo info = old == null ? new PersonInfo() : old;
        // Null means keep the old value; an empty string is not null and still overwrites.
        if (token != null) {
            info.setAccountToken(token);
        }
        if (refreshToken != null) {
            info.setAccountRefreshToken(refreshToken);
        }
        if (userName != null) {
            info.setAccountUserName(userName);
        }
        if (passwd != null) {
            info.setAccountPasswd(passwd);
        }
        return info;
    }
}
