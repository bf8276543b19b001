package com.neusoft.si.j2clib.starter;

import android.content.Context;

/**
 * 启动器：初始化完成后打开首页
 */
public abstract class J2CStarterInf {

    /**
     * @param cp 首页加载完成前显示的封面图资源
     */
    public abstract void start(Context context, int cp);
}
