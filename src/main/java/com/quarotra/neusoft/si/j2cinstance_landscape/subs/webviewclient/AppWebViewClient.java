/*
 * Sends URLs with a payment-app scheme to the system as view intents, and passes every other URL
 * to J2CBridgeWebViewClient.
 */
package com.quarotra.neusoft.si.j2cinstance_landscape.subs.webviewclient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.quarotra.jsbridge.HyyBridgeWebView;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;

public class AppWebViewClient extends J2CBridgeWebViewClient {
    public AppWebViewClient(HyyBridgeWebView webview) {
        super(webview);
    }

    public AppWebViewClient(Context context, HyyBridgeWebView webview) {
        super(context, webview);
    }

    @Override
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        /**
         * 添加针对支付的自定义处理
         */
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            // For example, "alipays:x" becomes an ACTION_VIEW intent. If no app can open it,
            // startActivity throws and a toast reports that the client is missing.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

            } catch (Exception e) {
                Toast.makeText(context, "未检测到支付宝客户端，请安装后重试。", Toast.LENGTH_SHORT).show();

            }
            // Returns true on both paths, so a matched URL is reported as handled even when
            // launching failed.
            return true;
        }
        return super.onCustomShouldOverrideUrlLoading(url);
    }
}
