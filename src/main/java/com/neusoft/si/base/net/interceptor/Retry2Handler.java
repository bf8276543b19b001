package com.neusoft.si.base.net.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hooks of BaseRetry2Interceptor (okhttp3).
 */
public interface Retry2Handler {

    /** Extra headers sent with the cookie; null for none. */
    Map<String, String> injectHeaderValueMap();

    /**
     * Implementers override these names as they stand; renaming a hook breaks every
     * implementation.
     */
    void beforeRequstSend(Request request);

    void onIOException(IOException e, Request request);

    void afterRsponseReceived(Response response);

    void decryptBody(Response response);

    /** Called once for the first 403; its answer replaces that response. */
    Response refreshToken(Request request, Response response, Interceptor.Chain chain) throws IOException;
}
