/*
 * Declares the single callback that receives a read's {serialNum, val} result.
 */
package com.neusoft.si.j2clib.base.storage.callback;

import com.alibaba.fastjson.JSONObject;

public interface GetNativeStorageCallback {
    void onCallback(JSONObject result);
}
