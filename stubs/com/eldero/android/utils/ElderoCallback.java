// Stand-in for the Eldero SDK's callback payloads handed to Weex JS callbacks.
package com.eldero.android.utils;

import java.util.HashMap;
import java.util.Map;

public final class ElderoCallback {

    public static Map<String, Object> success(Object data, String msg) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", 0);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    public static Map<String, Object> error(String msg) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", -1);
        result.put("msg", msg);
        return result;
    }
}
