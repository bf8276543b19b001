/*
 * Merges key-value pairs into a UserSecretInfo in place, creating one when old is null.
 */
package com.quarotra.neusoft.si.siaccount.base.util;

import com.quarotra.neusoft.si.siaccount.base.bean.UserSecretInfo;

import java.util.Map;

public class UserSecretInfoHelper {

    /**
     * 新的键值并入已存的键值
     */
    public static UserSecretInfo modifyUserSecretInfoProcess(UserSecretInfo old, Map<String, String> map) {
        UserSecretInfo info = old == null ? new UserSecretInfo() : old;
        if (map != null) {
            // On equal keys the new values replace the stored ones.
            info.getMap().putAll(map);
        }
        return info;
    }
}
