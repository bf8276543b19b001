/*
 * Bean for one tab of the app configuration, holding a type, a first flag, normal and selected
 * picture references, an address and a label text, filled by property name through setters.
 */
package com.neusoft.si.j2clib.base.entity;

/**
 * appconfig.json 中 tabs 的一项
 */
public class Tab {
    private String type;
    /**
     * Defaults to false when absent; nothing here ensures that only one tab has it set.
     */
    private boolean first;
    private String picNormal;
    private String picSelected;
    private String addr;
    private String text;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getPicNormal() {
        return picNormal;
    }

    public void setPicNormal(String picNormal) {
        this.picNormal = picNormal;
    }

    public String getPicSelected() {
        return picSelected;
    }

    public void setPicSelected(String picSelected) {
        this.picSelected = picSelected;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
