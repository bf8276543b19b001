/*
 * Single-method interface, so a lambda can serve as the callback.
 */
package com.neusoft.si.j2clib.base.iproviders.common;

import com.alibaba.fastjson.JSONObject;

/**
 * doServiceAsync 的结果
 */
public interface ICommonProviderServiceCallback {
    void onResult(JSONObject result);
}
