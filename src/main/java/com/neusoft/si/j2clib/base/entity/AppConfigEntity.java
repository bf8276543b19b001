/*
 * Bean for the app configuration. The no-argument constructor plus setters let a JSON library fill
 * it by property name, and any key that is absent leaves its field at the Java default.
 */
package com.neusoft.si.j2clib.base.entity;

/**
 * 从存储中 h5/appconfig.json 读取的应用配置
 */
public class AppConfigEntity {
    private String ver;
    private String port;
    private String indexAddr;
    private String olIndexAddr;
    private String loginAddr;
    /**
     * Defaults to false when the key is absent.
     */
    private boolean useSplashControl;
    /**
     * Null when the configuration has no navigation style, so callers must check before reading
     * its colors.
     */
    private NaviStyle naviStyle;
    /**
     * Null, not empty, when tabs is absent; the setter stores and the getter returns the same
     * array object, so changes made through one show through the other.
     */
    private Tab[] tabs;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getIndexAddr() {
        return indexAddr;
    }

    public void setIndexAddr(String indexAddr) {
        this.indexAddr = indexAddr;
    }

    public String getOlIndexAddr() {
        return olIndexAddr;
    }

    public void setOlIndexAddr(String olIndexAddr) {
        this.olIndexAddr = olIndexAddr;
    }

    public String getLoginAddr() {
        return loginAddr;
    }

    public void setLoginAddr(String loginAddr) {
        this.loginAddr = loginAddr;
    }

    public boolean isUseSplashControl() {
        return useSplashControl;
    }

    public void setUseSplashControl(boolean useSplashControl) {
        this.useSplashControl = useSplashControl;
    }

    public NaviStyle getNaviStyle() {
        return naviStyle;
    }

    public void setNaviStyle(NaviStyle naviStyle) {
        this.naviStyle = naviStyle;
    }

    public Tab[] getTabs() {
        return tabs;
    }

    public void setTabs(Tab[] tabs) {
        this.tabs = tabs;
    }
}
