/*
 * Serializable holder of one account's string key-value pairs; callers change the live map
 * returned by getMap directly.
 */
package com.quarotra.neusoft.si.siaccount.base.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个账户的用户信息键值
 */
public class UserSecretInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private HashMap<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }
}
