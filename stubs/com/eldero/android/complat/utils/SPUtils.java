// Stand-in for the Eldero SDK's SharedPreferences helper; init() is the SDK's own file, where it
// keeps the signed-in user ("userinfo").
package com.eldero.android.complat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.android.weexlib.ElderoWeex;

public final class SPUtils {

    public static final String DEFAULT_NAME = "user_info";

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = ElderoWeex.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils init() {
        return init(DEFAULT_NAME);
    }

    public static SPUtils init(String name) {
        return new SPUtils(name);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
