/*
 * ARouter provider contract with a synchronous call that takes and returns fastjson objects and an
 * asynchronous call that reports through a callback, both keyed by a type string.
 */
package com.neusoft.si.j2clib.base.iproviders.common;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/**
 * 插件对原生调用方提供的通用服务，经 ARouter 按路径取得
 */
public interface ICommonProviderService extends IProvider {

    JSONObject doService(String type, Context context, JSONObject data);

    void doServiceAsync(String type, Context context, ICommonProviderServiceCallback callback);
}
