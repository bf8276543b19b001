/*
 * Mutable result of a GET download. PdfActivity reads isError first, then uses getCode for the
 * failure toast or resourceId as the file to open.
 */
package com.neusoft.si.j2clib.base.http2.entity;

/**
 * 下载结果：成功时 resourceId 为保存的文件路径
 */
public class DownloadGetResponseEntity {
    /**
     * False by default, so an entity whose flag was never set reads as a success.
     */
    private boolean error;
    private String code;
    private String errorMsg;
    private String resourceId;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
