/*
 * Carries one fastjson JSONObject signal as the payload of a single-target message; the
 * constructor sets it and the setter can replace it.
 */
package com.neusoft.si.j2clib.base.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 单播消息
 */
public class J2CSendSignalEvent {

    private JSONObject signal;

    public J2CSendSignalEvent(JSONObject signal) {
        this.signal = signal;
    }

    public JSONObject getSignal() {
        return signal;
    }

    public void setSignal(JSONObject signal) {
        this.signal = signal;
    }

}
