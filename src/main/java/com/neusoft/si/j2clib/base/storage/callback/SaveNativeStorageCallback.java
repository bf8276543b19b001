package com.neusoft.si.j2clib.base.storage.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives serialNum and "val", a JSON string {"error":..}.
 */
public interface SaveNativeStorageCallback {
    /**
     * Called on the runnable's thread, after the write, lock still held.
     */
    void onCallback(JSONObject result);
}
