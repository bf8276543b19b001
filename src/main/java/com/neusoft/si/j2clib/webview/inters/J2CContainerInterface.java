package com.neusoft.si.j2clib.webview.inters;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.webview.views.TenView;

import java.util.Stack;

/**
 * Container for pages kept as a stack of TenView, which the back and signal methods push and pop;
 * implementations decide how reload, back and full-screen video behave.
 */
public interface J2CContainerInterface {

    /**
     * 窗口数据压栈
     *
     * @return
     */
    Stack<TenView> getStack();

    /**
     * 刷新数据的方法，网络情况下会触发当前Present的View的刷新
     */
    void handleReload();

    /**
     * android返回按钮处理，统一的一个方法
     *
     * @return
     */
    boolean handleBackProcess();

    /**
     * android返回按钮处理，直接返回，不判断是否退出
     *
     * @return
     */
    boolean handleDirectPageBackProcess();

    /**
     * 关闭视频窗口
     */
    void closeViewCimg();

    /**
     * 展示全屏视频窗口
     *
     * @param view
     */
    void performViewCimg(View view, int requestedOrientation);

    /**
     * 信号机制，当有js的window跳转打开原生的场景的activity时，会触发信号回调本来，更新对应页面的数据
     *
     * @param dt
     */
    void receivedSendSignal(JSONObject dt);

    /**
     * 信号机制，通知页面更新数据，一般会执行H5的某个函数，然后由H5触发该回调更新数据
     *
     * @param dt
     */
    void receivedBroadcastSignal(JSONObject dt);

    /**
     * 信号机制，打开指定的信号
     *
     * @param dt
     */
    void receivedOpenSignal(JSONObject dt);

    /**
     * 信号机制，进行页面的替换操作，替换指定的信号
     *
     * @param dt
     */
    void receivedReplaceSignal(JSONObject dt);

    /**
     * 信号机制，接收回退信号，关闭Present的View
     *
     * @param dt
     */
    void receivedBackSignal(JSONObject dt);

}
