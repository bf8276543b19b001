package com.quarotra.neusoft.si.j2cplugin_qr.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.quarotra.neusoft.si.j2cplugin_qr.activity.ScannerActivity;
import com.quarotra.neusoft.si.j2cplugin_qr.constants.PNConstants;
import com.neusoft.si.j2clib.base.util.JsonUtil;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;

/**
 * Exposes QR scanning to web pages through the JS bridge. registerWebviewFunc registers the
 * "Native.startQRCode" handler, which first requests the permissions in PNConstants; only once
 * they are granted does it parse the JSON payload and start ScannerActivity for result. The host
 * then routes the activity result to pluginOnActivityResult, which on RESULT_OK hands the scanned
 * text to the page by calling J2C.onstartQRCodeSuccessed through loadUrl. The result reaches the
 * page through that call, not through the bridge callback function.
 */
public class J2CPluginQr extends J2CPluginInf {

    private static final String TAG = "J2CPluginQr";

    /**
     * Request code that links startActivityForResult to the check in pluginOnActivityResult.
     */
    public static final int REQUEST_QR = 112;

    /**
     * WebView  回调插件开始的函数
     *
     * @param mTenWebView
     */
    @Override
    public void registerWebviewFunc(final Context mContext, final TenWebView mTenWebView) {
        // Stored in the inherited fields that doHandleStartQRCode later uses to launch the
        // scanner.
        this.mContext = mContext;
        this.mTenWebView = mTenWebView;
        mTenWebView.registerHandler("Native.startQRCode", new HyyBridgeHandler() {
            @Override
            public void handler(final String data, final HyyCallBackFunction function) {
                // The permission request is asynchronous; the scanner starts only from the granted
                // callback, after the user answers.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(PNConstants.pns.toArray(new String[PNConstants.pns.size()]))
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                doHandleStartQRCode(data, function);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // On denial the page receives no call, only this toast.
                                Toast.makeText(mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * 开始扫码功能函数
     */
    private void doHandleStartQRCode(String data, HyyCallBackFunction function) {
        try {
            // Expected payload: {"titleName":"...","naviStyle":{...}}, with naviStyle optional; a
            // payload that cannot be parsed ends in the catch below.
            JSONObject json = JSONObject.parseObject(data);
            String titleName = json.getString("titleName");
            HashMap<String,String> naviStyle = null;
            if(json.containsKey("naviStyle")){
                // naviStyle is read back as a string and decoded into a HashMap<String,String>,
                // the Serializable type ScannerActivity casts the extra to.
                naviStyle = JsonUtil.decode(json.getString("naviStyle"), new TypeReference<HashMap<String,String>>() {});
            }

            Intent intent = new Intent();
            intent.setClass(mContext, ScannerActivity.class);
            intent.putExtra("titleName", titleName);
            if(naviStyle != null){
                intent.putExtra("naviStyle", naviStyle);
            }
            ((Activity) mContext).startActivityForResult(intent, REQUEST_QR);
        } catch (Exception e) {
            // Any failure is only logged; the page gets no error call.
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void pluginOnActivityResult(int requestCode, int resultCode, Intent data,
                                       TenWebView mTenWebView, Context mContext) {
        super.pluginOnActivityResult(requestCode, resultCode, data, mTenWebView, mContext);
        // Only this plugin's request code with RESULT_OK is handled; a cancelled scan (result code
        // 0) triggers no JavaScript.
        if (requestCode == REQUEST_QR && resultCode == Activity.RESULT_OK) {

            // Reads the "value" extra that ScannerActivity.handleResult put into its result
            // Intent.
            String result = data.getStringExtra("value");
            JSONObject json = new JSONObject();
            json.put("qrResult", result);
            // The result is passed as a JSON object literal inside a javascript: URL, e.g.
            // {"qrResult":"abc"}; "%" is escaped, as loadUrl percent-decodes the URL.
            mTenWebView.loadUrl("javascript:J2C.onstartQRCodeSuccessed(" + json.toJSONString().replace("%", "\\u0025") + ")");
        }
    }

}
