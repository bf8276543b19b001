/*
 * Single-method callback through which a native handler hands its string result back.
 */
package com.quarotra.jsbridge;

/**
 * 把处理结果交回页面的回调
 */
public interface HyyCallBackFunction {
    void onCallBack(String data);
}
