/*
 * Callback contract for a web view's full-screen video: show receives the custom view and its
 * callback, hide closes it.
 */
package com.neusoft.si.j2clib.webview.inters;

import android.view.View;
import android.webkit.WebChromeClient;

public interface VideoViewInterface {

    /**
     * 展示全屏视频窗口
     *
     * @param view
     * @param callback
     */
    void onVideoViewShow(View view, WebChromeClient.CustomViewCallback callback);

    /**
     * 关闭全屏视频窗口
     */
    void onVideoViewHide();

}
