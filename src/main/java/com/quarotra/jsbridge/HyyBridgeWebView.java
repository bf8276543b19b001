package com.quarotra.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView with named native handlers. The page's side is the asset script {@link #BRIDGE_JS},
 * injected by {@link #injectBridgeScript()} when a page has loaded: HyyBridge.callHandler(name,
 * data, callback) reaches {@link #send(String, String, String)} through the "HyyBridgeNative"
 * JavaScript interface, and the handler's answer goes back to the callback.
 */
public class HyyBridgeWebView extends WebView {

    public static final String BRIDGE_JS = "hyybridge.js";
    public static final String JS_INTERFACE_NAME = "HyyBridgeNative";
    private static final String TAG = "HyyBridgeWebView";

    /**
     * A plain HashMap, so registration and lookup must both stay on the main thread.
     */
    private final Map<String, HyyBridgeHandler> handlers = new HashMap<>();
    // not View.post: a page still loading behind the cover is not attached to a window yet
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HyyBridgeWebView(Context context) {
        super(context);
        init();
    }

    public HyyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HyyBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Only methods marked @JavascriptInterface, here send, are reachable from page scripts.
        addJavascriptInterface(this, JS_INTERFACE_NAME);
    }

    public void registerHandler(String name, HyyBridgeHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * The page's entry point: runs the handler registered under name on the UI thread.
     */
    @JavascriptInterface
    public void send(final String name, final String data, final String callbackId) {
        // send is called on a WebView background thread, so the handler is moved to the main
        // looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HyyBridgeHandler handler = handlers.get(name);
                if (handler == null) {
                    Log.w(TAG, "no handler for " + name);
                    return;
                }
                handler.handler(data, new HyyCallBackFunction() {
                    @Override
                    public void onCallBack(String result) {
                        // Without a callback id the result is dropped.
                        if (callbackId != null && !callbackId.isEmpty()) {
                            // toJSONString quotes and escapes both strings, so quotes or newlines
                            // in result cannot break the script.
                            evaluateJavascript("HyyBridge._onCallback(" + JSON.toJSONString(callbackId)
                                    + "," + JSON.toJSONString(result) + ")", null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the bridge's JavaScript side into the current page.
     */
    public void injectBridgeScript() {
        // Read again on each page load; a missing asset is logged and the page stays without the
        // bridge.
        try (InputStream in = getContext().getAssets().open(BRIDGE_JS)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The asset is decoded as UTF-8.
            evaluateJavascript(new String(out.toByteArray(), StandardCharsets.UTF_8), null);
        } catch (IOException e) {
            Log.e(TAG, "bridge script missing", e);
        }
    }
}
