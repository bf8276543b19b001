/*
 * Page view for the horizontal variant. It keeps the three TenView constructors and overrides only
 * the web view factory, so the base class gets a web view inflated from this module's own layout.
 */
package com.quarotra.neusoft.si.j2cinstance_horizontal.subs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.j2cinstance_horizontal.R;
import com.quarotra.neusoft.si.j2cinstance_horizontal.subs.webview.AppTenWebView;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;

public class AppTenView extends TenView {


    public AppTenView(J2CContainerInterface container, Context context, JSONObject config) {
        super(container, context, config);
    }

    public AppTenView(Context context) {
        super(context);
    }

    public AppTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TenWebView genAndInitWebview(LayoutInflater inflater){
        AppTenWebView webView = (AppTenWebView) inflater.inflate(R.layout.j2cinstanceh_app_si_webview,null);
        return webView;
    }
}
