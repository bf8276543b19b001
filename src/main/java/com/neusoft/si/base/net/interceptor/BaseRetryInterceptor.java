/*
 * Acts as the OkHttp 2 counterpart of the retry interceptor. It builds one Cookie header from a
 * cookie list, or from a CookieStore looked up by request URI. It sends the request and optionally
 * decrypts the response. A 403 goes to RetryHandler.refreshToken once, and a later non-403
 * response re-arms that. Unlike the OkHttp 3 version, it has no before/after hooks and no
 * IOException callback.
 */
package com.neusoft.si.base.net.interceptor;

import com.neusoft.si.base.net.helper.HttpCookieHelper;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * 如果服务端返回403没有权限 在此拦截器里 刷新token
 */
@Deprecated
public abstract class BaseRetryInterceptor implements Interceptor, RetryHandler {
    private static final String COOKIEHEADER = "Cookie";
    private boolean enCrypt = false;
    /**
     * Cookies sent on each request. It is null for the CookieStore constructors until the first
     * intercept fills it; while null, no Cookie header is added.
     */
    private List<HttpCookie> httpCookies;
    /**
     * Constructors taking a single cookie also put it into httpCookies, the list that intercept
     * sends.
     */
    private HttpCookie httpCookie;
    /**
     * True while a 403 may still start a refresh. It is shared by every request through this
     * instance.
     */
    private boolean first;
    /**
     * When set, each intercept overwrites httpCookies with the store's cookies for the request
     * URI.
     */
    private CookieStore cookieStore;

    /**
     * 手动生成cookie构造器
     */
    public BaseRetryInterceptor(String cookieName, String cookieVal, String domain) {
        httpCookies = new ArrayList<HttpCookie>();
        httpCookies.add(HttpCookieHelper.genCookie(cookieName, cookieVal, domain));
        first = true;
    }

    /**
     * 使用自己实现的cookiestore 的构造器
     */
    @Deprecated
    public BaseRetryInterceptor(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        first = true;
    }

    /**
     * 手动添加cookie构造器
     */
    public BaseRetryInterceptor(HttpCookie httpCookie) {
        this.httpCookie = httpCookie;
        httpCookies = new ArrayList<HttpCookie>();
        httpCookies.add(httpCookie);
        first = true;
    }

    /**
     * 手动添加cookie列表构造器
     */
    public BaseRetryInterceptor(List<HttpCookie> httpCookies) {
        // The caller's list is kept as given, and intercept reads it on every request.
        this.httpCookies = httpCookies;
        first = true;
    }

    /**
     * 手动生成cookie构造器
     */
    public BaseRetryInterceptor(boolean enCrypt, String cookieName, String cookieVal, String domain) {
        this.enCrypt = enCrypt;
        httpCookies = new ArrayList<HttpCookie>();
        httpCookies.add(HttpCookieHelper.genCookie(cookieName, cookieVal, domain));
        first = true;
    }

    /**
     * 使用自己实现的cookiestore 的构造器
     */
    @Deprecated
    public BaseRetryInterceptor(boolean enCrypt, CookieStore cookieStore) {
        this.enCrypt = enCrypt;
        this.cookieStore = cookieStore;
        first = true;
    }

    /**
     * 手动添加cookie构造器
     */
    public BaseRetryInterceptor(boolean enCrypt, HttpCookie httpCookie) {
        this.enCrypt = enCrypt;
        this.httpCookie = httpCookie;
        httpCookies = new ArrayList<HttpCookie>();
        httpCookies.add(httpCookie);
        first = true;
    }

    /**
     * 手动添加cookie列表构造器
     */
    public BaseRetryInterceptor(boolean enCrypt, List<HttpCookie> httpCookies) {
        this.enCrypt = enCrypt;
        this.httpCookies = httpCookies;
        first = true;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (cookieStore != null) {
            // This replaces the field itself, so the store's result for the latest URI stays in
            // httpCookies between requests.
            httpCookies = cookieStore.get(request.uri());
        }
        if (httpCookies != null) {
            Request.Builder builder = request.newBuilder();
            String raw = HttpCookieHelper.parseHttpCookies2HeadersStr(httpCookies);
            // If the helper returns null for a non-null list, an empty Cookie header is still
            // sent.
            if (raw != null) {
                builder.addHeader(COOKIEHEADER, raw);
            } else {
                builder.addHeader(COOKIEHEADER, "");
            }
            request = builder.build();
        }
        // IOExceptions from the chain propagate directly; no hook sees them here.
        Response response = chain.proceed(request);
        if (enCrypt) {
            decryptBody(response);
        }
        // 只尝试刷新一次token
        if (first) {
            if (response.code() == 403) {
                first = false;
                // refreshToken gets the cookie-bearing request and the chain so it can send again.
                // Its response is returned in place of the 403.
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
