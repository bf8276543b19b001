/*
 * Checks each page navigation for payment links before the base bridge client handles it. Each URL
 * is first offered to the Alipay SDK's interceptor; if the SDK claims it, the result's return URL
 * is later loaded back into the web view. Otherwise, WeChat pay links are handed to the system as
 * VIEW intents, and any other URL falls through to the base class.
 */
package com.quarotra.neusoft.si.j2cinstance.subs.webviewclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.quarotra.jsbridge.HyyBridgeWebView;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;

public class AppWebViewClient extends J2CBridgeWebViewClient {

    public AppWebViewClient(HyyBridgeWebView webView) {
        super(webView);
    }

    public AppWebViewClient(Context context, HyyBridgeWebView webView) {
        super(context, webView);
    }

    @Override
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        //支付宝
        PayTask task = new PayTask((Activity) context);
        // The client's context must be an Activity, because both this pay task and the result
        // callback cast it.
        boolean isIntercepted = task.payInterceptorWithUrl(
                url, true, new H5PayCallback() {

                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // This local url shadows the method parameter, so the page loads the SDK's
                        // return URL; a null or empty value loads nothing.
                        final String url = result.getReturnUrl();
                        if (!TextUtils.isEmpty(url)) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted through runOnUiThread because WebView calls belong on
                                    // the UI thread.
                                    webView.loadUrl(url);
                                }
                            });
                        }
                    }
                });
        if (isIntercepted) {
            return true;
        } else {
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // link; returning true stops the web view from trying to load the scheme itself.
                context.startActivity(intent);
                //url拦截
                return true;
            }
            return super.onCustomShouldOverrideUrlLoading(url);
        }
    }
}
