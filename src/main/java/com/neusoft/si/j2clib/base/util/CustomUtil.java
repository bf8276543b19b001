/*
 * Turns page paths into local-server URLs and escapes strings that are passed back to pages.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;

import com.neusoft.si.j2clib.base.move.J2CInitManager;

/**
 * 页面地址与回传字符串的处理
 */
public class CustomUtil {

    /**
     * 完整地址原样返回；页面路径则解析为本地服务上的地址
     */
    public static String refactorUrl(Context context, String url) {
        // Anything containing "://" is taken as already absolute and returned unchanged; null also
        // passes through.
        if (url == null || url.contains("://")) {
            return url;
        }
        // The port comes from the app config held by J2CInitManager.
        return ConfigUtil.genCompexAddr(J2CInitManager.getInstance(context).getAppconfig().getPort(), url);
    }

    /**
     * 经 javascript: URL 回传的字符串会被 URL 解码一次，这里先把 % 编码
     */
    public static String transJSONString(String str) {
        return str == null ? null : str.replace("%", "%25");
    }
}
