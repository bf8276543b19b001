/*
 * Holds the Class object registered as the init callback and has no logic of its own.
 */
package com.neusoft.si.j2clib.initCallback;

/**
 * 初始化过程回调(icb)的注册信息
 */
public class InitCallback {
    private Class<?> clazz;

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }
}
