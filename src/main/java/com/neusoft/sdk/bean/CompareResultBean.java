/*
 * Serializable holder for one comparison or search result, made of a request id, a status string,
 * a pass flag, a message and a result key, each set and read through plain getters and setters.
 */
package com.neusoft.sdk.bean;

import java.io.Serializable;

/**
 * 比对或检索的结果
 */
public class CompareResultBean implements Serializable {
    private String reqid;
    private String status;
    /**
     * Defaults to false, so a result whose flag was never set reads as not passed.
     */
    private boolean pass;
    private String msg;
    private String reskey;

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReskey() {
        return reskey;
    }

    public void setReskey(String reskey) {
        this.reskey = reskey;
    }
}
