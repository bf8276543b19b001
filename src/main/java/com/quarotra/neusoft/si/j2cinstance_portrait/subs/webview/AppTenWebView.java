/*
 * Web view for this app module whose only change to TenWebView is the client it supplies, so every
 * page it shows routes navigation through AppWebViewClient and its payment link handling.
 */
package com.quarotra.neusoft.si.j2cinstance_portrait.subs.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.quarotra.neusoft.si.j2cinstance_portrait.subs.webviewclient.AppWebViewClient;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;
import com.neusoft.si.j2clib.webview.views.TenWebView;

/**
 * 不同的模块 可以引入不同的 WebView
 *
 * <p>工程特殊的配置可以从这个地方入手，例如一些定制化的设置可以提前预设在这里，AndroidX-webkit的初始化也可以在这里
 *
 */
public class AppTenWebView extends TenWebView {

    public AppTenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppTenWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppTenWebView(Context context) {
        super(context);
    }

    @Override
    protected J2CBridgeWebViewClient genCustomWebviewClient() {
        // Passes the view's own context; the client casts its context to Activity, so this view
        // must be created from an Activity context.
        return new AppWebViewClient(getContext(), this);
    }

}
