// Stand-in for the Eldero SDK's string helper.
package com.eldero.android.complat.utils;

public final class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** null, empty or only whitespace */
    public static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }
}
