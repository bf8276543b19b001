/*
 * Eagerly created, process-wide singleton holding the scope and token string of the current face
 * flow. init overwrites both under the instance lock, and the synchronized getters return null
 * until init has run.
 */
package com.neusoft.sdk.configure;

/**
 * 当前一次人脸流程的认证信息：同步流程的 scope 存在第一项，异步与检索流程的 token 存在第二项
 */
public class Configuration {

    private static final Configuration instance = new Configuration();

    private String scope;
    private String tokenParam;

    private Configuration() {
    }

    public static Configuration getInstance() {
        return instance;
    }

    public synchronized void init(String scope, String tokenParam, String licenseId, String licenseFileName) {
        this.scope = scope;
        this.tokenParam = tokenParam;
    }

    public synchronized String getScope() {
        return scope;
    }

    public synchronized String getTokenParam() {
        return tokenParam;
    }
}
