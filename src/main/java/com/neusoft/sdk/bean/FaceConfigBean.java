/*
 * Serializable holder for face-recognition settings: recognition type, result scope, action
 * checks, camera choice and timeout, each with a plain getter and setter that store values without
 * validation.
 */
package com.neusoft.sdk.bean;

import java.io.Serializable;

/**
 * With only String, int and boolean fields, it can be carried in an Intent extra or Bundle. Every
 * field starts as null, false or 0 until its setter runs, so readers must handle unset values.
 */
public class FaceConfigBean implements Serializable{
    private String type = null;    //识别类型 静默识别：noact 普通动作识别：act 随机数字识别：rand
    private String access = null;
    private String scope = null;//认证有效范围 app:全局接口，所有应用皆可使用  single:单应用接口，非本应用认证结果无效
    private String sdk = null;
    private String act = null; //动作验证项 单独 led
    private int act_num; //动作验证数量 单独 2
    private String act_list = null; //动作验证列表 组合 blink,mouth,led
    private boolean act_random = false; //组合动作列表随机
    private String camera = null; //使用摄像头 front【前置】 back【后置】
    private int timeout = 0;//认证超时

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    /**
     * Returns 0 when never set; the count is stored as given, with no check against act or
     * act_list.
     */
    public int getAct_num() {
        return act_num;
    }

    public void setAct_num(int act_num) {
        this.act_num = act_num;
    }

    public String getAct_list() {
        return act_list;
    }

    public void setAct_list(String act_list) {
        this.act_list = act_list;
    }

    public boolean isAct_random() {
        return act_random;
    }

    public void setAct_random(boolean act_random) {
        this.act_random = act_random;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    /**
     * Returns 0 when never set.
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
