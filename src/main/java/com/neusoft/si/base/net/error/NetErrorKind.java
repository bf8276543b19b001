package com.neusoft.si.base.net.error;

/**
 * 网络请求失败的种类
 */
public enum NetErrorKind {
    /** 连接或读写失败 */
    NETWORK,
    /** 401：认证失败 */
    AUTH,
    /** 其他 4xx/5xx */
    HTTP,
    /** 响应体无法转换 */
    CONVERSION,
    /** 其他异常 */
    UNEXPECTED,
    /** 服务端以 600 及以上的状态码表示的业务错误 */
    BUSINESS
}
