/*
 * Exposes face liveness detection to web pages through two JS bridge handlers, one driving
 * CommBDFaceManager.async with a page token and one driving CommBDFaceManager.sync with a page
 * scope. registerWebviewFunc must run first: it stores the context and web view that the handlers
 * and all later SDK callbacks share. Each request asks for the PNConstants permissions, reads the
 * license ID and file name from the plugin parameters, and reports every outcome by loading a
 * javascript: URL that calls J2C.onCompleteOpenLivenessBdAsyn or J2C.onCompleteOpenLivenessBdSync
 * with one escaped JSON string.
 */
package com.quarotra.neusoft.si.j2cplugin_bdface.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.quarotra.neusoft.si.j2cplugin_bdface.constants.PNConstants;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class J2CPluginBdface extends J2CPluginInf {

    @Override
    public void registerWebviewFunc(Context mContext, TenWebView mTenWebView) {
        // Both fields are read when callbacks fire, not captured per request, so results always go
        // to the web view stored most recently.
        this.mContext = mContext;
        this.mTenWebView = mTenWebView;
        // 初始化百度活体检测-在线
        mTenWebView.registerHandler("Native.openLivenessBdAsyn", new HyyBridgeHandler() {
            @Override
            public void handler(final String data, final HyyCallBackFunction function) {
                // Requests all PNConstants permissions in one prompt; detection starts only from
                // onGranted, while a denial just shows a toast, so the page receives no J2C
                // callback.
                AndPermission.with(J2CPluginBdface.this.mContext).runtime().permission(PNConstants.pns.toArray(new String[PNConstants.pns.size()])).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        doHandleOpenLivenessBdAsyn(data, function);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(J2CPluginBdface.this.mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();
            }
        });

        // 初始化百度活体检测-离线
        mTenWebView.registerHandler("Native.openLivenessBdSync", new HyyBridgeHandler() {
            @Override
            public void handler(final String data, final HyyCallBackFunction function) {
                // Same permission gate as the handler above, leading to the sync flow instead.
                AndPermission.with(J2CPluginBdface.this.mContext).runtime().permission(PNConstants.pns.toArray(new String[PNConstants.pns.size()])).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        doHandleOpenLivenessBdSync(data, function);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(J2CPluginBdface.this.mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();
            }
        });
    }

    /**
     * 实现具体功能(JS调用)
     *
     * @Param data
     * @Param function
     */

    private void doHandleOpenLivenessBdAsyn(String data, final HyyCallBackFunction function) {
        // An empty or null payload shows a toast and returns, so the page gets no J2C callback for
        // this request.
        if (TextUtils.isEmpty(data)) {
            Toast.makeText(mContext, "param missing", Toast.LENGTH_SHORT).show();
            return;
        }

        // License values come from the plugin's parameters rather than the page payload, so every
        // page uses the same license.
        JSONObject licenseInfo = this.getmParam();
        String licenseID = licenseInfo.getString("licenseID");
        String licenseFileName = licenseInfo.getString("licenseFileName");

        // The payload must be JSON object text, since fastjson throws on text it cannot parse; a
        // missing token key yields null, which is passed on as is.
        JSONObject params = JSONObject.parseObject(data);
        final String token = params.getString("token");

        CommBDFaceManager.async(mContext, new CommBDFaceAgent() {
            @Override
            public void onSyncSuccess(HashMap<String, String> res) {

            }

            @Override
            public void onAsyncSuccess(CompareResultBean res) {

                JSONObject asyncRes = new JSONObject();
                // An empty error string marks success, and the five result fields sit beside it,
                // so the page reads error first to pick the outcome.
                asyncRes.put("error", "");

                asyncRes.put("reqid", res.getReqid());
                asyncRes.put("status", res.getStatus());
                asyncRes.put("pass", res.isPass());
                asyncRes.put("msg", res.getMsg());
                asyncRes.put("reskey", res.getReskey());

                // The JSON goes to the page as an escaped string literal, not an object, so the
                // page must parse it itself.
                String retStr = toJsStringLiteral(asyncRes.toJSONString());
                String js = "javascript:J2C.onCompleteOpenLivenessBdAsyn(" + retStr + ")";
                mTenWebView.loadUrl(js);

            }

            @Override
            public void onFail(String msg) {
                JSONObject res = new JSONObject();
                // Failures reuse the same JS function with only an error field, here the SDK's
                // message; cancel and token errors use fixed texts, so the page tells outcomes
                // apart by the error value alone.
                res.put("error", msg);
                String retStr = toJsStringLiteral(res.toJSONString());
                String js = "javascript:J2C.onCompleteOpenLivenessBdAsyn(" + retStr + ")";
                mTenWebView.loadUrl(js);
            }

            @Override
            public void onCancel() {
                JSONObject res = new JSONObject();
                res.put("error", "cancel");
                String retStr = toJsStringLiteral(res.toJSONString());
                String js = "javascript:J2C.onCompleteOpenLivenessBdAsyn(" + retStr + ")";
                mTenWebView.loadUrl(js);
            }

            @Override
            public void onTokenError() {
                JSONObject res = new JSONObject();
                res.put("error", "token无效");
                String retStr = toJsStringLiteral(res.toJSONString());
                String js = "javascript:J2C.onCompleteOpenLivenessBdAsyn(" + retStr + ")";
                mTenWebView.loadUrl(js);
            }
        }, token, licenseID, licenseFileName);
    }

    private void doHandleOpenLivenessBdSync(String data, final HyyCallBackFunction function) {
        if (TextUtils.isEmpty(data)) {
            Toast.makeText(mContext, "param missing", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject licenseInfo = this.getmParam();
        String licenseID = licenseInfo.getString("licenseID");
        String licenseFileName = licenseInfo.getString("licenseFileName");

        JSONObject params = JSONObject.parseObject(data);
        // Same payload rules as the async flow, but the key read is scope; a missing one yields
        // null.
        final String scope = params.getString("scope");

        CommBDFaceManager.sync(mContext, new CommBDFaceAgent() {
            @Override
            public void onSyncSuccess(HashMap<String, String> res) {
                JSONObject syncRes = new JSONObject();
                syncRes.put("error", "");

                // Entries are copied in after the empty error, so an entry keyed error would
                // replace it and the page would treat the result as a failure.
                for (Map.Entry<String, String> item : res.entrySet()) {
                    syncRes.put(item.getKey(), item.getValue());
                }

                String retStr = toJsStringLiteral(syncRes.toJSONString());
                String js = "javascript:J2C.onCompleteOpenLivenessBdSync(" + retStr + ")";
                mTenWebView.loadUrl(js);
            }

            @Override
            public void onAsyncSuccess(CompareResultBean res) {

            }

            @Override
            public void onFail(String msg) {
                JSONObject res = new JSONObject();
                res.put("error", msg);
                String retStr = toJsStringLiteral(res.toJSONString());
                String js = "javascript:J2C.onCompleteOpenLivenessBdSync(" + retStr + ")";
                mTenWebView.loadUrl(js);
            }

            @Override
            public void onCancel() {
                JSONObject res = new JSONObject();
                res.put("error", "cancel");
                String retStr = toJsStringLiteral(res.toJSONString());
                String js = "javascript:J2C.onCompleteOpenLivenessBdSync(" + retStr + ")";
                mTenWebView.loadUrl(js);
            }

            @Override
            public void onTokenError() {
                JSONObject res = new JSONObject();
                res.put("error", "token无效");
                String retStr = toJsStringLiteral(res.toJSONString());
                String js = "javascript:J2C.onCompleteOpenLivenessBdSync(" + retStr + ")";
                mTenWebView.loadUrl(js);
            }
        }, scope, licenseID, licenseFileName);
    }

    private static String toJsStringLiteral(String s) {
        // The capacity is only a starting size; each escaped char adds six, so the builder grows
        // as needed.
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

}
