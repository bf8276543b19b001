/*
 * Subclasses the base retry interceptor and leaves the IO-error, before-send, after-receive and
 * decrypt hooks empty, with no extra headers. refreshToken does not fetch a new token. It returns
 * the received response relabelled with status 858 and message "ERROR_REFRESH_TOKEN", which
 * ISCallback's business branch checks to show its refresh-failed tip.
 */
package com.neusoft.sdk.net;

import android.content.Context;

import com.neusoft.si.base.net.interceptor.BaseRetry2Interceptor;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ISRetryInterceptor extends BaseRetry2Interceptor {
    private static final String COOKIEHEADER="Cookie";
    private Context context;
    private HttpCookie httpCookie;
    public ISRetryInterceptor(Context context, HttpCookie cookie) {
        super(cookie);
        this.context = context;
        this.httpCookie = cookie;
    }
    @Override
    public void onIOException(IOException e, Request request) {

    }
    @Override
    public Response refreshToken(Request request, Response response, Interceptor.Chain chain) throws IOException {
        // newBuilder copies the received response's headers and body, so only the status code and
        // message change.
        return response.newBuilder()
                    .code(858)
                    .message("ERROR_REFRESH_TOKEN")
                    .build();
    }

    @Override
    public void afterRsponseReceived(Response response) {

    }

    @Override
    public void beforeRequstSend(Request request) {

    }

    @Override
    public void decryptBody(Response response) {

    }
    @Override
    public Map<String, String> injectHeaderValueMap() {
        return null;
    }
}
