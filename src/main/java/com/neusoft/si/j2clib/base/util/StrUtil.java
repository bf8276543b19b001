/*
 * Null-or-empty checks for any CharSequence; a string of only spaces counts as not empty.
 */
package com.neusoft.si.j2clib.base.util;

/**
 * 字符串判空
 */
public class StrUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
