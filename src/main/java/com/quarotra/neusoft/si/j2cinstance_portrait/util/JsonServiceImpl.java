/*
 * Acts as the JSON converter ARouter finds at this route path, delegating every conversion to
 * fastjson's JSON class; init needs no setup and does nothing.
 */
package com.quarotra.neusoft.si.j2cinstance_portrait.util;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * 重写JSON转换组件 使用 FastJson
 */
@Route(path = "/j2cinstance_portrait/json")
public class JsonServiceImpl implements SerializationService {
    @Override
    public void init(Context context) {

    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JSON.parseObject(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JSON.toJSONString(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // Takes a reflect Type rather than a Class so generic targets such as a List of beans keep
        // their element type.
        return JSON.parseObject(input, clazz);
    }
}
