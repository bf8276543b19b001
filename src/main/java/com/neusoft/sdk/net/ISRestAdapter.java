/*
 * Configures the REST adapter used by these calls. initConfig adds nothing, a missing network
 * shows a short toast, and setting a cookie installs an ISRetryInterceptor built from the stored
 * context and that cookie.
 */
package com.neusoft.sdk.net;

import android.content.Context;
import android.widget.Toast;

import com.neusoft.commbaiduface.R;
import com.neusoft.si.base.net.adapter.BaseRest2Adapter;

import java.net.HttpCookie;

public class ISRestAdapter<T> extends BaseRest2Adapter<T>{
    private Context context;
    public ISRestAdapter(Context context, String baseUrl, Class<T> serviceClass) {
        super(context, baseUrl, serviceClass);
        this.context = context;
    }

    @Override
    public void initConfig() {
    }

    @Override
    public void noNetwork(Context context) {
        Toast.makeText(context, R.string.msg_error_isrestadapter_check_net, Toast.LENGTH_SHORT).show();
    }
    @Override
    public BaseRest2Adapter<T> setCookie(HttpCookie httpCookie) {
        // Hands a new ISRetryInterceptor to the other setCookie overload, so each call replaces
        // the cookie with a fresh interceptor.
        return this.setCookie(new ISRetryInterceptor(this.context,httpCookie));
    }
}
