/*
 * Serializable bean holding one account's password, user name, access token and refresh token,
 * with a getter and setter for each and no logic.
 */
package com.quarotra.neusoft.si.siaccount.base.bean;

import java.io.Serializable;

/**
 * 一个账户的登录信息
 */
public class PersonInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored objects readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String accountPasswd;
    private String accountUserName;
    private String accountToken;
    private String accountRefreshToken;

    public String getAccountPasswd() {
        return accountPasswd;
    }

    public void setAccountPasswd(String accountPasswd) {
        this.accountPasswd = accountPasswd;
    }

    public String getAccountUserName() {
        return accountUserName;
    }

    public void setAccountUserName(String accountUserName) {
        this.accountUserName = accountUserName;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public String getAccountRefreshToken() {
        return accountRefreshToken;
    }

    public void setAccountRefreshToken(String accountRefreshToken) {
        this.accountRefreshToken = accountRefreshToken;
    }
}
