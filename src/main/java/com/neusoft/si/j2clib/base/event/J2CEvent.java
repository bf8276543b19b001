/*
 * Immutable event carrying a message string and a sender id, both fixed at construction with no
 * setters.
 */
package com.neusoft.si.j2clib.base.event;

/**
 * 页面事件，如 JTC_PAGE_LOAD_FINISHED，from 为发出事件的页面 id
 */
public class J2CEvent {

    private String msg;
    private String from;

    public J2CEvent(String msg, String from) {
        this.msg = msg;
        this.from = from;
    }

    public String getMsg() {
        return msg;
    }

    public String getFrom() {
        return from;
    }
}
