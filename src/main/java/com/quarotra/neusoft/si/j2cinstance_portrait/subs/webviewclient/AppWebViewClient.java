package com.quarotra.neusoft.si.j2cinstance_portrait.subs.webviewclient;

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

/**
 * 特殊应用程序需要定制时可参考这个类
 */
public class AppWebViewClient extends J2CBridgeWebViewClient {

    public AppWebViewClient(HyyBridgeWebView webView) {
        super(webView);
    }

    public AppWebViewClient(Context context, HyyBridgeWebView webView) {
        super(context, webView);
    }

    @Override
    protected boolean onCustomShouldOverrideUrlLoading(String url) {

        // The context is cast to Activity here and again in the callback, so a non-Activity
        // context throws ClassCastException.
        final PayTask task = new PayTask((Activity) context);
        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {

            @Override
            public void onPayResult(final H5PayResultModel result) {
                final String url = result.getReturnUrl();
                if (!TextUtils.isEmpty(url)) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(url);
                        }
                    });
                }
            }
        });

        if (!isIntercepted) {
            // h5支付相关处理
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // If no installed app handles this scheme, startActivity throws
                // ActivityNotFoundException; returning true stops the web view from loading the
                // link itself.
                context.startActivity(intent);
                return true;
            }

            return super.onCustomShouldOverrideUrlLoading(url);

        } else {
            return true;
        }
    }

}
