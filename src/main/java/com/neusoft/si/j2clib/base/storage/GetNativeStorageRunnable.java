/*
 * Reads one string from the shared native-storage preferences file and hands it, with the caller's
 * serialNum, to a GetNativeStorageCallback. It takes the same lock as SaveNativeStorageRunnable,
 * so a read cannot run while a save holds that lock and is committing.
 */
package com.neusoft.si.j2clib.base.storage;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.storage.callback.GetNativeStorageCallback;
import com.neusoft.si.j2clib.base.util.CustomUtil;

/**
 * 取出一个键的值，以 {serialNum, val} 回调；没有时 val 为空串
 */
public class GetNativeStorageRunnable implements Runnable {
    private Context context;
    private String key;
    private String serialNum;
    private GetNativeStorageCallback callback;

    public GetNativeStorageRunnable(Context context, String key, String serialNum, GetNativeStorageCallback callback) {
        this.context = context;
        this.key = key;
        this.serialNum = serialNum;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (SaveNativeStorageRunnable.lock) {
            // A missing key gives the default empty string.
            String val = context.getSharedPreferences(SaveNativeStorageRunnable.SP_NAME, Context.MODE_PRIVATE).getString(key, "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serialNum", serialNum);
            // Percent signs are escaped before the value goes into the result, e.g. "50%" becomes
            // "50%25".
            jsonObject.put("val", CustomUtil.transJSONString(val));
            // The callback runs inside the synchronized block on whatever thread runs this
            // Runnable, so a slow callback holds up every save and read waiting on the lock.
            callback.onCallback(jsonObject);
        }
    }
}
