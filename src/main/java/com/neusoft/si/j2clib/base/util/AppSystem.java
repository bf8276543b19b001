/*
 * Reads device and app facts from Build, the current Configuration and the PackageManager, each
 * through a stateless static lookup.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * 系统与应用信息
 */
public class AppSystem {

    public static boolean isDarkMode(Context context) {
        // The mask keeps only the night bits of uiMode, so UI_MODE_NIGHT_UNDEFINED counts as not
        // dark.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppName(Context context) {
        // String.valueOf turns the CharSequence label into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
