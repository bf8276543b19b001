/*
 * Wraps one fastjson JSONObject signal as a broadcast event payload; the constructor sets it and
 * the setter can replace it later.
 */
package com.neusoft.si.j2clib.base.event;

import com.alibaba.fastjson.JSONObject;

public class J2CBroadcastSignalEvent {

    JSONObject signal;

    public J2CBroadcastSignalEvent(JSONObject signal) {
        this.signal = signal;
    }

    public JSONObject getSignal() {
        return signal;
    }

    public void setSignal(JSONObject signal) {
        this.signal = signal;
    }
}
