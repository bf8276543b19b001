/*
 * Serializable list of the remembered accounts in one group.
 */
package com.quarotra.neusoft.si.siaccount.base.bean;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 一个分组中登录过的账户
 */
public class AccountForm implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * It starts as an empty list, and since there is no setter, callers change the list returned
     * by the getter directly.
     */
    private LinkedList<AccountFormItem> accountFormItems = new LinkedList<>();

    public LinkedList<AccountFormItem> getAccountFormItems() {
        return accountFormItems;
    }
}
