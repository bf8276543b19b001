/*
 * Keeps cookies per host name in memory only, so they are lost when the process ends.
 * saveFromResponse merges new cookies over old ones by name, and loadForRequest filters the stored
 * ones by expiry and URL match.
 */
package com.neusoft.si.j2clib.base.http2.thread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 按主机保存的内存 Cookie
 */
public class LocalCookieJar implements CookieJar {

    private final Map<String, List<Cookie>> store = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        List<Cookie> old = store.get(url.host());
        if (old != null) {
            for (Cookie c : old) {
                boolean replaced = false;
                for (Cookie n : cookies) {
                    // A new cookie replaces an old one with the same name; for example, stored a=1
                    // and b=2 plus a response with a=3 keeps b=2, then a=3.
                    replaced |= n.name().equals(c.name());
                }
                if (!replaced) {
                    kept.add(c);
                }
            }
        }
        kept.addAll(cookies);
        store.put(url.host(), kept);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> rt = new ArrayList<>();
        List<Cookie> cookies = store.get(url.host());
        if (cookies != null) {
            for (Cookie c : cookies) {
                // Expired cookies are skipped but stay in the store.
                if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) {
                    rt.add(c);
                }
            }
        }
        return rt;
    }
}
