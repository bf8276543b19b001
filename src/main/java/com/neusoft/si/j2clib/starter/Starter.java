/*
 * Holds the Class object registered as the starter and has no logic.
 */
package com.neusoft.si.j2clib.starter;

/**
 * 启动器的注册信息
 */
public class Starter {
    private Class<?> clazz;

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }
}
