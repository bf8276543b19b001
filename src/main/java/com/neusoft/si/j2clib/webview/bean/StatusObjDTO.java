/*
 * Status bean whose toString renders it as JSON for a page.
 */
package com.neusoft.si.j2clib.webview.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 回传给页面的状态 {"code":..,"errormsg":..}
 */
public class StatusObjDTO {
    private int code;
    private String errormsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("errormsg", errormsg);
        return obj.toJSONString();
    }
}
