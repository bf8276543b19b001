/*
 * Lazily created singleton lookup table from MIME type strings to file extensions, filled once in
 * the private constructor on the first getInstance call. Keys must match exactly, with no
 * parameters such as charset. getMap returns the live map, so entries added by a caller are seen
 * by every later lookup.
 */
package com.neusoft.si.j2clib.base.http2.code;

import java.util.HashMap;
import java.util.Map;

public class ContentTypeCode {

    private static ContentTypeCode instance = null;

    public static ContentTypeCode getInstance() {
        if (instance == null) {
            instance = new ContentTypeCode();
        }
        return instance;
    }

    Map<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }

    private ContentTypeCode() {
        map.put("image/jpeg", "jpg");
        map.put("application/x-jpg", "jpg");
        map.put("image/png", "png");
        map.put("application/x-png", "png");
        map.put("application/msword", "doc");
        map.put("application/vnd.ms-excel", "xls");
        map.put("application/x-xls", "xls");
        map.put("audio/mp3", "mp3");
        map.put("video/mpeg4", "mp4");
        map.put("application/pdf", "pdf");
    }
}
