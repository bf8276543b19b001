/*
 * Acts as an OkHttp 3 interceptor that adds a fixed cookie and subclass-supplied headers to each
 * request, then sends it. Around the send it runs the Retry2Handler hooks and, when the flag is
 * set, decrypts the response. A 403 response is passed to refreshToken once. The shared first flag
 * keeps further 403s from refreshing again until a non-403 response comes back.
 */
package com.neusoft.si.base.net.interceptor;

import com.neusoft.si.base.net.helper.HttpCookieHelper;

import java.io.IOException;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 如果服务端返回403没有权限 在此拦截器里 刷新token
 */
public abstract class BaseRetry2Interceptor implements Interceptor, Retry2Handler {
    private static final String COOKIEHEADER = "Cookie";
    /**
     * When true, decryptBody runs on every response before the 403 check; the constructors without
     * the flag leave it false.
     */
    private boolean enCrypt = false;
    /**
     * When null, intercept sends the request unchanged, and injectHeaderValueMap is not called.
     */
    private HttpCookie httpCookie;
    /**
     * True while a 403 may still start a refresh; every constructor sets it true.
     */
    private boolean first;
    private CookieStore cookieStore;

    public BaseRetry2Interceptor(String cookieName, String cookieVal, String domain) {
        httpCookie = HttpCookieHelper.genCookie(cookieName, cookieVal, domain);
        first = true;
    }

    public BaseRetry2Interceptor(HttpCookie httpCookie) {
        this.httpCookie = httpCookie;
        first = true;
    }

    public BaseRetry2Interceptor(boolean enCrypt, String cookieName, String cookieVal, String domain) {
        this.enCrypt = enCrypt;
        httpCookie = HttpCookieHelper.genCookie(cookieName, cookieVal, domain);
        first = true;
    }

    public BaseRetry2Interceptor(boolean enCrypt, HttpCookie httpCookie) {
        this.enCrypt = enCrypt;
        this.httpCookie = httpCookie;
        first = true;
    }

    /**
     * Reassigned from injectHeaderValueMap on each request that carries the cookie, so subclasses
     * see the map used for the latest request.
     */
    protected Map<String, String> headerValueMap;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (httpCookie != null) {
            Request.Builder builder = request.newBuilder();
            builder.addHeader(COOKIEHEADER, HttpCookieHelper.parseHttpCookie2HeadersStr(httpCookie));
            // Injected headers go after the Cookie header; addHeader appends, so a name already
            // present ends up as a second header line rather than a replacement.
            headerValueMap = injectHeaderValueMap();
            if (headerValueMap != null) {
                for (Map.Entry<String, String> entry : headerValueMap.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            request = builder.build();
        }
        //发送http请求前的hook
        beforeRequstSend(request);
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The hook sees the rewritten request. The exception is then rethrown, so the caller
            // still fails.
            onIOException(e, request);
            throw e;
        }
        //收到http响应后的hook
        afterRsponseReceived(response);
        if (enCrypt) {
            decryptBody(response);
        }
        // 只尝试刷新一次token
        if (first) {
            // first is shared by every request through this instance: a 403 triggers one refresh,
            // and later 403s only do again after an answer that is not a 403.
            if (response.code() == 403) {
                first = false;
                // The chain is handed over so refreshToken can send again, and its result replaces
                // the 403 response.
                return refreshToken(request, response, chain);
            } else {
                return response;
            }
        } else {
            // An answer other than 403 shows the token works again, so its next expiry is
            // refreshed too.
            if (response.code() != 403) {
                first = true;
            }
            return response;
        }
    }
}
