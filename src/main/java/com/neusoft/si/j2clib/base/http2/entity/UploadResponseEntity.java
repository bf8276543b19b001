/*
 * Mutable result of an upload, holding an error flag and message for failures and otherwise the
 * status, body and headers already serialized as strings.
 */
package com.neusoft.si.j2clib.base.http2.entity;

/**
 * 上传结果：状态、响应体与响应头均为 JSON 字符串
 */
public class UploadResponseEntity {
    /**
     * False by default, so a result read before anything sets it looks successful.
     */
    private boolean error;
    private String errorMsg;
    private String statusStr;
    private String responseBodyStr;
    /**
     * Null until set, so callers parsing it as JSON must handle null.
     */
    private String responseHeadersStr;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getResponseBodyStr() {
        return responseBodyStr;
    }

    public void setResponseBodyStr(String responseBodyStr) {
        this.responseBodyStr = responseBodyStr;
    }

    public String getResponseHeadersStr() {
        return responseHeadersStr;
    }

    public void setResponseHeadersStr(String responseHeadersStr) {
        this.responseHeadersStr = responseHeadersStr;
    }
}
