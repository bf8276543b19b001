/*
 * Supplies the app layer's container view: it reuses every TenView constructor unchanged and
 * overrides only the web view factory, so pages are hosted in the app's own AppTenWebView taken
 * from a layout resource.
 */
package com.quarotra.neusoft.si.j2cinstance_portrait.subs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.j2cinstance_portrait.R;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.webview.AppTenWebView;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;

/**
 * TenView 的子类 实体应用层
 */
public class AppTenView extends TenView {

    public AppTenView(J2CContainerInterface mJ2CContainerInterface, Context context, JSONObject args) {
        super(mJ2CContainerInterface, context, args);
    }

    public AppTenView(Context context) {
        super(context);
    }

    public AppTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TenWebView genAndInitWebview(LayoutInflater mInflater) {
        // Inflated with no parent, so nothing is attached here; the layout's root element must be
        // an AppTenWebView or the cast below throws ClassCastException.
        View contentView = mInflater.inflate(R.layout.j2cinstancep_app_si_webview, null); // app模块使用自定义的AppTenWebView
        return (AppTenWebView) contentView;
    }

}
