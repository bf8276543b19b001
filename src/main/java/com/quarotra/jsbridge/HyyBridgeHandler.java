package com.quarotra.jsbridge;

/**
 * 页面按名字调用的原生处理器，data 为页面传来的 JSON 字符串
 */
public interface HyyBridgeHandler {
    /**
     * Called on the main thread by HyyBridgeWebView.send.
     */
    void handler(String data, HyyCallBackFunction function);
}
