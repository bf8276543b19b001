/*
 * Plain holder pairing a callback class with its fastjson parameter object; both are null until
 * set.
 */
package com.neusoft.si.j2clib.applicationcallback;

import com.alibaba.fastjson.JSONObject;

/**
 * 应用生命周期回调(acb)的注册信息：实现类及其参数
 */
public class ApplicationCallback {
    private Class<?> clazz;
    private JSONObject param;

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }
}
