package com.neusoft.si.base.net.interceptor;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Hooks of BaseRetryInterceptor (OkHttp 2).
 */
public interface RetryHandler {

    /**
     * Uses OkHttp 2 types (com.squareup.okhttp), which cannot be used with Retry2Handler's okhttp3
     * ones.
     */
    void decryptBody(Response response);

    /** Called once for the first 403; its answer replaces that response. */
    Response refreshToken(Request request, Response response, Interceptor.Chain chain) throws IOException;
}
