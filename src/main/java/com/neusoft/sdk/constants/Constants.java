package com.neusoft.sdk.constants;

/**
 * 常量类
 */
public final class Constants {

    /**
     * 业务平台标识
     */
    public static final String PLATFORM = "a";
}
