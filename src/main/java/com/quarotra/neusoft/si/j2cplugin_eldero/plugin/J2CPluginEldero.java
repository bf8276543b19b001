/*
 * Registers three web-view bridge handlers. Each first requests every permission in
 * PNConstants.pns and, once they are granted, drives the Eldero Weex SDK for login, the user-info
 * screen or token refresh. Results go back to the page by loading javascript: URLs that call
 * global J2C functions, not through the bridge callback. Login spans two calls: the handler stores
 * a flag in private preferences and opens the SDK login, and pluginOnResume later consumes that
 * flag and reports the saved user. A refresh failure with code 100003 ends in an SDK logout, and
 * each refresh outcome is reported through J2C.weexRefreshTokenSuccessed.
 */
package com.quarotra.neusoft.si.j2cplugin_eldero.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.utils.SPUtils;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.CryptoUtils;
import com.eldero.android.weexlib.ElderoWeex;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.quarotra.neusoft.si.j2cplugin_eldero.constants.PNConstants;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.yanzhenjie.andserver.util.StringUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Bridges the web page to the Eldero Weex SDK for login, user info and token refresh, answering
 * the page through global J2C JavaScript functions.
 */
public class J2CPluginEldero extends J2CPluginInf {

    /**
     * Also names the preferences file used by getSharedPreferences, so renaming it would stop
     * J2CAcbEldero's startup clear from reaching the pending login flag.
     */
    private final static String TAG = "J2CPluginHanweb";

    @Override
    public void registerWebviewFunc(final Context mContext, final TenWebView mTenWebView) {
        // Stored in the inherited fields because the do* methods and the asynchronous SDK
        // callbacks read them after this method returns.
        this.mContext = mContext;
        this.mTenWebView = mTenWebView;


        mTenWebView.registerHandler("Native.weexLogin", new HyyBridgeHandler() {
            @Override
            public void handler(final String data, final HyyCallBackFunction function) {
                // The whole list is requested on each call. On denial the page gets only a toast
                // and no reply, and the login flow stops there.
                AndPermission.with(J2CPluginEldero.this.mContext).runtime().permission(PNConstants.pns.toArray(new String[PNConstants.pns.size()])).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        doHandleWeexLogin(data, function);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(J2CPluginEldero.this.mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();
            }
        });

        // Same permission gate as Native.weexLogin, in front of the user-info screen.
        mTenWebView.registerHandler("Native.weexUserInfo", new HyyBridgeHandler() {
            @Override
            public void handler(final String data, final HyyCallBackFunction function) {
                AndPermission.with(J2CPluginEldero.this.mContext).runtime().permission(PNConstants.pns.toArray(new String[PNConstants.pns.size()])).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        doHandleWeexUserInfo(data, function);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(J2CPluginEldero.this.mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();
            }
        });

        // Same permission gate as Native.weexLogin, in front of the token refresh.
        mTenWebView.registerHandler("Native.weexRefreshToken", new HyyBridgeHandler() {
            @Override
            public void handler(final String data, final HyyCallBackFunction function) {
                AndPermission.with(J2CPluginEldero.this.mContext).runtime().permission(PNConstants.pns.toArray(new String[PNConstants.pns.size()])).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        doHandleWeexRefreshToken(data, function);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(J2CPluginEldero.this.mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();
            }
        });

    }

    private void doHandleWeexLogin(String data, HyyCallBackFunction function) {
        // pluginOnResume checks this value only for being non-empty. It has to be written before
        // the SDK login is started, so that a later pluginOnResume finds it and reports the user.
        getSharedPreferences(mContext).edit().putString("ElderoWeexLogin", "1").apply();
        ElderoWeex.intnetLogin(mContext);
    }

    private void doHandleWeexUserInfo(String data, HyyCallBackFunction function) {
        JSONObject json = new JSONObject();
        json.put("code", "0");
        json.put("msg", "");
        // The page is told code "0" before the SDK user-info screen is opened, so this reply does
        // not depend on what that screen does.
        String url = "javascript:J2C.weexUserInfoSuccessed(" + json.toJSONString() + ")";
        if (mTenWebView != null) {
            mTenWebView.loadUrl(url);
        }
        ElderoWeex.intentUserInfo(mContext);
    }

    private void doHandleWeexRefreshToken(String data, HyyCallBackFunction function) {
        ElderoWeex.refreshToken(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A malformed response is logged and reported to the page as a failed refresh.
                try {
                    // The SDK result is parsed with org.json and sent on with fastjson. A missing
                    // key becomes an empty string, so the page can receive code "0" with an empty
                    // token.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String refreshToken = jsonObject.optString("refreshtoken", "");
                    String token = jsonObject.optString("token", "");

                    JSONObject json = new JSONObject();
                    json.put("refreshtoken", refreshToken);
                    json.put("token", token);
                    json.put("code", "0");
                    String url = "javascript:J2C.weexRefreshTokenSuccessed(" + json.toJSONString() + ")";
                    if (mTenWebView != null) {
                        mTenWebView.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends parse errors through the failure branch with code -1. That code is not
                    // 100003, so the page gets code "1" instead of a logout.
                    onFail(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                // Only this exact code triggers logout. In that case the page hears from logout's
                // callbacks instead of from this branch.
                if (errorCode == 100003) {
                    logout();
                } else {
                    JSONObject json = new JSONObject();
                    json.put("code", "1");
                    json.put("msg", "刷新token失败");
                    String url = "javascript:J2C.weexRefreshTokenSuccessed(" + json.toJSONString() + ")";
                    if (mTenWebView != null) {
                        mTenWebView.loadUrl(url);
                    }
                }
            }
        });
    }

    @Override
    public void pluginOnResume(final TenWebView mTenWebView, final Context mContext) {
        super.pluginOnResume(mTenWebView, mContext);

        String weexLogin = getSharedPreferences(mContext).getString("ElderoWeexLogin", "");
        if (weexLogin != null && !weexLogin.equals("")) {
            // The flag is consumed before the post, so a second resume does not report the same
            // login twice.
            getSharedPreferences(mContext).edit().remove("ElderoWeexLogin").apply();

            // The report is delayed 1000 ms on a Handler bound to the looper of the thread calling
            // pluginOnResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUserInfo(mTenWebView, "javascript:J2C.weexLoginSuccessed(");
                }
            }, 1000);
        }
    }


    /**
     * Reads the saved user through SPUtils from the user_info store and appends the resulting JSON
     * as the argument to target. The target must therefore end with an open parenthesis.
     */
    private void showUserInfo(TenWebView mWebview, String target) {


        JSONObject json = new JSONObject();
        SPUtils spUtils = SPUtils.init("user_info");
        String userInfo = spUtils.getString("userinfo", "");
        // Page codes: "0" with user fields, "-2" when logged in but the encrypted data is missing or
        // unreadable, "-1" when not logged in at all.
        if (!StringUtils.isEmpty(userInfo)) {
            try {
                org.json.JSONObject user = new org.json.JSONObject(userInfo);
                String key = user.optString("token", "");
                // usertype defaults to 1 when it is absent and is sent as a string; for example, a
                // stored 2 becomes "2".
                int usertype = user.optInt("usertype", 1);

                json.put("token", key);
                json.put("usertype", String.valueOf(usertype));
                String data = user.optString("data", "");
                if (!StringUtils.isEmpty(data)) {
                    // token and usertype are already in json, so if decryption or parsing throws,
                    // the "-2" reply still carries them.
                    String infoResult = CryptoUtils.decrypt(Constant.APPWORD, data);
                    org.json.JSONObject infoData = new org.json.JSONObject(infoResult);
                    String login = infoData.optString("loginname");
                    String name = infoData.optString("name");
                    String phone = infoData.optString("mobile");
                    String email = infoData.optString("email");
                    json.put("loginname", login);
                    json.put("name", name);
                    json.put("mobile", phone);
                    json.put("email", email);
                    json.put("code", "0");
                } else {
                    json.put("code", "-2");
                    json.put("msg", "获取用户信息失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                json.put("code", "-2");
                json.put("msg", "获取用户信息失败");
            }
        } else {
            //未登录
            json.put("code", "-1");
            json.put("msg", "获取用户信息失败");
        }
        // For example, with target "javascript:J2C.weexLoginSuccessed(" and no saved user, this
        // loads that prefix followed by the JSON holding code "-1" and the message, then a closing
        // parenthesis.
        String url = target + json.toJSONString() + ")";
        if (mWebview != null) {
            mWebview.loadUrl(url);
        }
    }

    /**
     * Called only from the refresh failure path. Both outcomes therefore reply through
     * J2C.weexRefreshTokenSuccessed with code "1" and differ only in the message.
     */
    private void logout() {
        ElderoWeex.logout(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The Handler is bound to this callback's thread, so the saved user is removed
                // only after the rest of onSuccess has run, including the reply below.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //退出登录成功，删除本地保存的用户数据
                        SPUtils user = SPUtils.init();
                        user.remove("userinfo");
                    }
                });
                JSONObject json = new JSONObject();
                json.put("code", "1");
                json.put("msg", "刷新token失败，已退出登录");
                String url = "javascript:J2C.weexRefreshTokenSuccessed(" + json.toJSONString() + ")";
                if (mTenWebView != null) {
                    mTenWebView.loadUrl(url);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                JSONObject json = new JSONObject();
                json.put("code", "1");
                json.put("msg", "刷新token失败，退出登录失败");
                String url = "javascript:J2C.weexRefreshTokenSuccessed(" + json.toJSONString() + ")";
                if (mTenWebView != null) {
                    mTenWebView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Private preferences file named after TAG; J2CAcbEldero clears the same key in the file of
     * that name at startup.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }
}
