/*
 * Builds HttpCookie objects and turns them into Cookie header values; only name and value reach
 * the header, and the domain and path set by genCookie are left out.
 */
package com.neusoft.si.base.net.helper;

import java.net.HttpCookie;
import java.util.List;

/**
 * Cookie 与 Cookie 请求头
 */
public class HttpCookieHelper {

    public static HttpCookie genCookie(String name, String value, String domain) {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setDomain(domain);
        // Path / makes the cookie cover every path of its domain.
        cookie.setPath("/");
        return cookie;
    }

    /** name=value */
    public static String parseHttpCookie2HeadersStr(HttpCookie cookie) {
        return cookie.getName() + "=" + cookie.getValue();
    }

    /** name1=value1; name2=value2，没有 Cookie 时为 null */
    public static String parseHttpCookies2HeadersStr(List<HttpCookie> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (HttpCookie cookie : cookies) {
            // The separator goes before every cookie but the first, so cookies a=1 and b=2 give
            // a=1; b=2 with no trailing separator.
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(parseHttpCookie2HeadersStr(cookie));
        }
        return sb.toString();
    }
}
