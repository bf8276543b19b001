/*
 * Upserts one account's user name into an AccountForm, creating a form when none is given.
 */
package com.quarotra.neusoft.si.siaccount.base.util;

import com.quarotra.neusoft.si.siaccount.base.bean.AccountForm;
import com.quarotra.neusoft.si.siaccount.base.bean.AccountFormItem;

public class AccountFormHelper {

    /**
     * 账户已在表中时更新其用户名，否则加在表尾；old 为 null 时新建；userName 为 null 时保留原表
     */
    public static AccountForm modifyAccountFormProcess(AccountForm old, String userName, String accountName) {
        AccountForm form = old == null ? new AccountForm() : old;
        if (userName == null) {
            return form;
        }
        for (AccountFormItem item : form.getAccountFormItems()) {
            // The first item with an equal account name wins; each item checked before the match
            // must have a non-null account name, because equals is called on it.
            if (item.getAccountName().equals(accountName)) {
                item.setAccountUserName(userName);
                return form;
            }
        }
        form.getAccountFormItems().add(new AccountFormItem(accountName, userName));
        return form;
    }
}
