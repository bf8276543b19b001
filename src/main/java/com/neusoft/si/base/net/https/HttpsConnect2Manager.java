package com.neusoft.si.base.net.https;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection settings of the hosts a module names. Each item of the module's string-array reads
 * "host=baseUrl" and says where that host is reached; a host with no item is reached as
 * https://host/.
 */
public class HttpsConnect2Manager {

    private static final Map<String, String> baseUrls = new HashMap<>();

    /**
     * Adds to the map without clearing it, so init for several modules keeps every module's hosts.
     */
    public static synchronized void init(Context context, int arrayRes) {
        for (String item : context.getResources().getStringArray(arrayRes)) {
            int eq = item.indexOf('=');
            // eq > 0 skips items without '=' and items with an empty host such as "=x". A later
            // item for the same host replaces an earlier one.
            if (eq > 0) {
                baseUrls.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
            }
        }
    }

    /**
     * The base URL for a host name.
     */
    public static synchronized String getBaseUrl(String host) {
        String url = baseUrls.get(host);
        return url != null ? url : "https://" + host + "/";
    }
}
