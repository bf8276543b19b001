/*
 * Null-safe emptiness test for any CharSequence, where null and zero length both count as empty.
 */
package com.neusoft.si.base.core.utils;

/**
 * 字符串判空
 */
public class StrUtil {

    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }
}
