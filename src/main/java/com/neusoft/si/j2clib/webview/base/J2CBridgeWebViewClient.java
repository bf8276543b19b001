package com.neusoft.si.j2clib.webview.base;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarotra.jsbridge.HyyBridgeWebView;

/**
 * Injects the bridge script into every loaded page and lets subclasses take over URLs.
 */
public class J2CBridgeWebViewClient extends WebViewClient {

    protected Context context;
    protected HyyBridgeWebView webView;

    public J2CBridgeWebViewClient(HyyBridgeWebView webView) {
        // Takes the context from the web view itself.
        this(webView.getContext(), webView);
    }

    public J2CBridgeWebViewClient(Context context, HyyBridgeWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both overloads route here, so subclasses override one method for every API level.
        return onCustomShouldOverrideUrlLoading(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return onCustomShouldOverrideUrlLoading(request.getUrl().toString());
    }

    /**
     * @return true when the URL was handled and the web view must not load it
     */
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every page load, because a new page starts without the bridge script.
        webView.injectBridgeScript();
    }
}
