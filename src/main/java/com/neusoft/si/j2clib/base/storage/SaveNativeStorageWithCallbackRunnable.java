/*
 * Saves one key/value in the shared storage file under the shared lock, then reports back through
 * a SaveNativeStorageCallback with the caller's serialNum. The callback fires after commit()
 * returns, still inside the same lock, so no other read or write can run between the save and its
 * reply.
 */
package com.neusoft.si.j2clib.base.storage;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.storage.callback.SaveNativeStorageCallback;

/**
 * 保存一个键值，随后以 {serialNum, val} 回调
 */
public class SaveNativeStorageWithCallbackRunnable implements Runnable {
    private Context context;
    private String key;
    private String val;
    private String serialNum;
    private SaveNativeStorageCallback callback;

    public SaveNativeStorageWithCallbackRunnable(Context context, String key, String val, String serialNum, SaveNativeStorageCallback callback) {
        this.context = context;
        this.key = key;
        this.val = val;
        this.serialNum = serialNum;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (SaveNativeStorageRunnable.lock) {
            context.getSharedPreferences(SaveNativeStorageRunnable.SP_NAME, Context.MODE_PRIVATE).edit().putString(key, val).commit();
            JSONObject upObj = new JSONObject();
            // error is set to the empty string in every case, so val is the text {"error":""}.
            upObj.put("error", "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serialNum", serialNum);
            // val holds a JSON string rather than a nested object, so the receiver has to parse it
            // a second time.
            jsonObject.put("val", upObj.toJSONString());
            callback.onCallback(jsonObject);
        }
    }
}
