package com.neusoft.si.base.net.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neusoft.si.base.net.helper.HttpCookieHelper;
import com.neusoft.si.base.net.https.HttpsConnect2Manager;

import java.net.HttpCookie;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds a Retrofit 2 service for a host: the base URL comes from HttpsConnect2Manager, Jackson
 * converts the bodies and callbacks run on the main thread.
 */
public abstract class BaseRest2Adapter<T> {

    /**
     * One limit shared by the connect, read and write timeouts.
     */
    private static final long TIMEOUT_SECONDS = 30;

    protected Context context;
    protected String baseUrl;
    protected Class<T> serviceClass;
    /**
     * Null until setCookie is called; the latest call replaces any earlier interceptor, so only
     * one cookie source is active at a time.
     */
    private Interceptor interceptor;

    public BaseRest2Adapter(Context context, String baseUrl, Class<T> serviceClass) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.serviceClass = serviceClass;
    }

    /** Called before each service is built. */
    public abstract void initConfig();

    /** Called instead of building a service when there is no network. */
    public abstract void noNetwork(Context context);

    /** Sends the cookie with every request. */
    public BaseRest2Adapter<T> setCookie(final HttpCookie httpCookie) {
        // The header string is rebuilt per request from the same HttpCookie object, so a later
        // change to its value shows up in the following requests. addHeader appends, so a Cookie
        // header already on the request stays beside this one.
        return setCookie(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                return chain.proceed(chain.request().newBuilder()
                        .addHeader("Cookie", HttpCookieHelper.parseHttpCookie2HeadersStr(httpCookie)).build());
            }
        });
    }

    public BaseRest2Adapter<T> setCookie(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * @return the service, or null when there is no network
     */
    public T create() {
        // initConfig runs even when the network check that follows fails.
        initConfig();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // Callers must handle the null result, because noNetwork has already reported the
            // problem.
            noNetwork(context);
            return null;
        }
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // Turning FAIL_ON_UNKNOWN_PROPERTIES off lets server JSON carry fields the model class
        // lacks. Posting callbacks through a main-looper Handler means BaseCallback2 handlers may
        // touch views directly.
        return new Retrofit.Builder()
                .baseUrl(HttpsConnect2Manager.getBaseUrl(baseUrl))
                .client(client.build())
                .addConverterFactory(JacksonConverterFactory.create(
                        new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)))
                .callbackExecutor(main::post)
                .build()
                .create(serviceClass);
    }
}
