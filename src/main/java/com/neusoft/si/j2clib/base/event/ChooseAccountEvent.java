/*
 * Immutable event wrapper around a fastjson object, which is returned by reference and stays
 * mutable.
 */
package com.neusoft.si.j2clib.base.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 切换账户事件，message 为广播信号 {feature, obj}
 */
public class ChooseAccountEvent {

    private JSONObject message;

    public ChooseAccountEvent(JSONObject message) {
        this.message = message;
    }

    public JSONObject getMessage() {
        return message;
    }
}
