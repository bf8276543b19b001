/*
 * Reads and writes strings in the "j2c_sp" preferences file, which is separate from the
 * native-storage file.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;

/**
 * 应用级 SharedPreferences 读写
 */
public class SPHelper {

    private static final String SP_NAME = "j2c_sp";

    public static String getSharePrefStr(Context context, String key) {
        // A missing key reads as the empty string.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharePref(Context context, String key, String value) {
        // commit() writes before returning, so a read made right after it sees the value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
