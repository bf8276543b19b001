/*
 * Serializable pair of an account id and a user name.
 */
package com.quarotra.neusoft.si.siaccount.base.bean;

import java.io.Serializable;

/**
 * 登录过的一个账户：账户 id 与用户名
 */
public class AccountFormItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * accountName has no setter, so it is fixed at construction; only the user name can change
     * later.
     */
    private String accountName;
    private String accountUserName;

    public AccountFormItem(String accountName, String accountUserName) {
        this.accountName = accountName;
        this.accountUserName = accountUserName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountUserName() {
        return accountUserName;
    }

    public void setAccountUserName(String accountUserName) {
        this.accountUserName = accountUserName;
    }
}
