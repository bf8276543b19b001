/*
 * Writes one key/value string into the "j2c_native_storage" preferences file and declares that
 * file name and the lock shared by the storage runnables.
 */
package com.neusoft.si.j2clib.base.storage;

import android.content.Context;

/**
 * 页面的本地存储：保存一个键值
 */
public class SaveNativeStorageRunnable implements Runnable {
    static final String SP_NAME = "j2c_native_storage";
    // 保证存取顺序
    static final Object lock = new Object();
    private Context context;
    private String key;
    private String val;

    public SaveNativeStorageRunnable(Context context, String key, String val) {
        this.context = context;
        this.key = key;
        this.val = val;
    }

    @Override
    public void run() {
        synchronized (lock) {
            // commit() writes before returning, still inside the lock, so the next holder of the
            // lock sees the new value.
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, val).commit();
        }
    }
}
