/*
 * A TenWebView for the landscape module whose only change is to supply that module's
 * AppWebViewClient; the constructors only forward.
 */
package com.quarotra.neusoft.si.j2cinstance_landscape.subs.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.quarotra.neusoft.si.j2cinstance_landscape.subs.webviewclient.AppWebViewClient;

/**
 * The landscape instance's web view: URL overrides go through this module's AppWebViewClient.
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
        return new AppWebViewClient(getContext(), this);
    }
}
