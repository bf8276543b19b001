/*
 * Static helpers: one returns four runtime permission names for storage, phone state and camera,
 * and the other extracts the query part of a URL string.
 */
package com.neusoft.sdk.utils;

import android.Manifest;
import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */

public class MerinUtil {
    // utils
    public static String[] genRuntimePermissions(Context context) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.CAMERA);
        // The Context parameter is not read; the result is the same fixed four-entry array on
        // every call.
        return permissions.toArray(new String[permissions.size()]);
    }

    public static String parseQueryString(String paramUrl) {
        URL url;
        // A malformed URL returns this empty string; a valid URL with no query returns null from
        // getQuery. For a URL ending in "?a=1&b=2" the result is "a=1&b=2".
        String urlQuery = "";
        try {
            url = new URL(paramUrl);
            //query
            urlQuery = url.getQuery();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlQuery;
    }

}
