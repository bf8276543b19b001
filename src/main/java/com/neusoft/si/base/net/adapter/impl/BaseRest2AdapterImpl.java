package com.neusoft.si.base.net.adapter.impl;

import android.content.Context;
import android.widget.Toast;

import com.neusoft.si.base.net.adapter.BaseRest2Adapter;

/**
 * BaseRest2Adapter with no extra configuration that tells the user when there is no network.
 */
public class BaseRest2AdapterImpl<T> extends BaseRest2Adapter<T> {

    public BaseRest2AdapterImpl(Context context, String baseUrl, Class<T> serviceClass) {
        super(context, baseUrl, serviceClass);
    }

    @Override
    public void initConfig() {
    }

    @Override
    public void noNetwork(Context context) {
        // Runs on the thread that called create(); a Toast needs a thread with a Looper, such as
        // the main thread.
        Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
    }
}
