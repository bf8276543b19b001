/*
 * Base class for plugins attached to a TenWebView container. A subclass implements
 * registerWebviewFunc to expose its functions on a web view, and may override the empty hooks for
 * activity results, resume and disposal. The container and parameter object have setters here; the
 * web view and context fields are protected and are never assigned in this class.
 */
package com.neusoft.si.j2clib.plugin;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenWebView;

public abstract class J2CPluginInf {
    
    protected J2CContainerInterface mContainer;
    
    protected TenWebView mTenWebView;
    
    /**
     * The getter and setter pass the same JSONObject reference, so changes made through either are
     * visible to both.
     */
    protected JSONObject mParam;
    /**
     * 获取此插件的参数信息
     * @return
     */
    public JSONObject getmParam() {
        return mParam;
    }

    public void setmParam(JSONObject mParam) {
        this.mParam = mParam;
    }

    protected Context mContext;
    
    /**
     * plugin获取Container传入的对象
     * @return
     */
    public J2CContainerInterface getmContainer() {
        return mContainer;
    }
    public void setmContainer(J2CContainerInterface mContainer) {
        this.mContainer = mContainer;
    }
    
    /**
     * Each concrete plugin must implement this. It receives the context and web view as arguments,
     * not through mContext or mTenWebView.
     */
    public abstract void registerWebviewFunc(final Context context,final TenWebView view);
    
    /**
     * 重载此方法，即可捕获A画面关闭时附加到TenView的数据(JS需要callback时用到)
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void pluginOnActivityResult(int requestCode, int resultCode,
                                       Intent data, TenWebView tenWebView, Context context) {};
    
    /**
     * 当webview回到此画面时调用
     * @param tenWebView
     * @param context
     */
    public void pluginOnResume(TenWebView tenWebView, Context context) {};
    /**
     * 当包含webview的画面destroy时调用
     * @param tenWebView
     * @param context
     */
    public void pluginOnTenViewDisposal(Context context, TenWebView tenWebView) {};
}
