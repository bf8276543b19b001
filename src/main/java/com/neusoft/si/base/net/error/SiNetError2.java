/*
 * Immutable failure value, built either by fromResponse for HTTP answers or directly by
 * BaseCallback2 for thrown exceptions; all three fields are final and set once.
 */
package com.neusoft.si.base.net.error;

import retrofit2.Response;

/**
 * 一次失败的请求：种类、响应(连接失败等没有响应时为 null)与说明
 */
public class SiNetError2 {

    private final NetErrorKind kind;
    private final Response<?> response;
    private final String message;

    public SiNetError2(NetErrorKind kind, Response<?> response, String message) {
        this.kind = kind;
        this.response = response;
        this.message = message;
    }

    /**
     * 按状态码分类：401 为 AUTH，600 及以上为 BUSINESS，其余为 HTTP
     */
    public static SiNetError2 fromResponse(Response<?> response) {
        int code = response.code();
        // For example 404 gives HTTP, 401 gives AUTH and 601 gives BUSINESS, while 403 stays HTTP
        // rather than AUTH.
        NetErrorKind kind = code == 401 ? NetErrorKind.AUTH : code >= 600 ? NetErrorKind.BUSINESS : NetErrorKind.HTTP;
        return new SiNetError2(kind, response, response.message());
    }

    public NetErrorKind getKind() {
        return kind;
    }

    public Response<?> getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
