/*
 * A page container that plugs this module's own web view into the base TenView. When the base asks
 * for a web view, it inflates one from a layout resource. The constructors only forward to the
 * matching base ones: one for pages built from a config, and the others for creation from code or
 * XML.
 */
package com.quarotra.neusoft.si.j2cinstance.subs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.j2cinstance.R;
import com.quarotra.neusoft.si.j2cinstance.subs.webview.AppTenWebView;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;

/**
 * 这里是网页容器
 */
public class AppTenView extends TenView {

    public AppTenView(J2CContainerInterface j2CContainerInterface, Context context, JSONObject pageConfig) {
        super(j2CContainerInterface, context, pageConfig);
    }

    public AppTenView(Context context) {
        super(context);
    }

    public AppTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TenWebView genAndInitWebview(LayoutInflater layoutInflater) {
        // Inflating with a null parent returns the layout's root view; the cast requires that root
        // to be an AppTenWebView, or it throws ClassCastException.
        AppTenWebView appSiWebView = (AppTenWebView) layoutInflater.inflate(R.layout.j2cinstance_app_si_webview, null);
        return appSiWebView;
    }
}
