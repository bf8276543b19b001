/*
 * Plain holder for one plugin entry: a name, a key, the implementing class, a toLoadJs string and
 * a parameter object, each set through its setter.
 */
package com.neusoft.si.j2clib.plugin;

import com.alibaba.fastjson.JSONObject;

/**
 * 插件的注册信息，来自 j2cconfig.json 的 pluginList
 */
public class Plugin {
    private String name;
    private String key;
    /**
     * clazz is stored as a Class object, not a name, and nothing here checks its type.
     */
    private Class<?> clazz;
    private String toLoadJs;
    /**
     * The setter keeps the caller's JSONObject itself, so later changes to it show through
     * getParam.
     */
    private JSONObject param;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public String getToLoadJs() {
        return toLoadJs;
    }

    public void setToLoadJs(String toLoadJs) {
        this.toLoadJs = toLoadJs;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }
}
