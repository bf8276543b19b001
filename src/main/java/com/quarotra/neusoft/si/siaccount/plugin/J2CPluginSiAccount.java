/*
 * Bridges JavaScript calls from a web view to native account storage. registerWebviewFunc keeps
 * the context and web view, then binds eleven "Native.*" names, each to a private handler. Most
 * handlers parse the JSON payload with fastjson and start a new thread running a storage runnable.
 * Query-style handlers pass a serialNum and a callback; the callback hops to the UI thread and
 * pushes the result into the page by loading a "javascript:J2C.on..." URL. The callbacks cast
 * mContext to Activity, so registration must receive an Activity context and must happen before
 * any handler fires.
 */
package com.quarotra.neusoft.si.siaccount.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.quarotra.neusoft.si.siaccount.base.storage.ChooseAccountRunnable;
import com.quarotra.neusoft.si.siaccount.base.storage.GetAccountInfoRunnable;
import com.quarotra.neusoft.si.siaccount.base.storage.GetLoginAccountIdRunnable;
import com.quarotra.neusoft.si.siaccount.base.storage.GetLoginHistoryRunnable;
import com.quarotra.neusoft.si.siaccount.base.storage.GetUserInfoRunnable;
import com.quarotra.neusoft.si.siaccount.base.storage.SaveAccountInfoRunnable;
import com.quarotra.neusoft.si.siaccount.base.storage.SaveAccountInfoWithCallbackRunnable;
import com.quarotra.neusoft.si.siaccount.base.storage.SaveUserInfoRunnable;
import com.quarotra.neusoft.si.siaccount.base.storage.SaveUserInfoWithCallbackRunnable;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.GetAccountInfoCallback;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.GetLoginAccountIdCallback;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.GetLoginHistoryCallback;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.GetUserInfoCallback;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.SaveAccountInfoCallback;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.SaveUserInfoCallback;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;

/**
 * 账号相关的J2C插件，向WebView注册原生方法
 */
public class J2CPluginSiAccount extends J2CPluginInf {

    /**
     * Log tag used only by the catch in doHandleJumpLoginPage.
     */
    private static final String TAG = "J2CPluginSiAccount";

    /**
     * 注册原生方法
     */
    @Override
    public void registerWebviewFunc(final Context mContext, TenWebView mTenWebView) {

        // Stored on fields inherited from J2CPluginInf; every handler, its worker thread and its
        // UI callback read these later, so they must be set before the handlers below are
        // registered.
        this.mContext = mContext;
        this.mTenWebView = mTenWebView;

        // 方法名以Native.开头+方法名称的组合
        mTenWebView.registerHandler("Native.getLogInHistory", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                // 原生方法实现
                doHandleGetLogInHistory(data, function);
            }
        });

        mTenWebView.registerHandler("Native.getLogInAccountId", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                // 原生方法实现
                doHandleGetLogInAccountId(data, function);
            }
        });

        mTenWebView.registerHandler("Native.chooseAccount", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                // 原生方法实现
                doHandleChooseAccount(data, function);
            }
        });

        mTenWebView.registerHandler("Native.logInOut", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                // 原生方法实现
                doHandleLogInOut(data, function);
            }
        });

        mTenWebView.registerHandler("Native.saveAccountInfo", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                // 原生方法实现
                doHandleSaveAccountInfo(data, function);
            }
        });

        mTenWebView.registerHandler("Native.saveAccountInfoWithCallback", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                // 原生方法实现
                doHandleSaveAccountInfoWithCallback(data, function);
            }
        });

        mTenWebView.registerHandler("Native.saveUserInfo", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                // 原生方法实现
                doHandleSaveUserInfo(data, function);
            }
        });

        mTenWebView.registerHandler("Native.saveUserInfoWithCallback", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                // 原生方法实现
                doHandleSaveUserInfoWithCallback(data, function);
            }
        });

        mTenWebView.registerHandler("Native.getAccountInfo", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                // 原生方法实现
                doHandleGetAccountInfo(data, function);
            }
        });

        mTenWebView.registerHandler("Native.getUserInfo", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                // 原生方法实现
                doHandleGetUserInfo(data, function);
            }
        });

        mTenWebView.registerHandler("Native.jumpLoginPage", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                // 原生方法实现
                doHandleJumpLoginPage(data, function);
            }
        });
    }

    /**
     * 原生方法Native.getLogInHistory的实现
     */
    private void doHandleGetLogInHistory(String data, HyyCallBackFunction function) {

        // getString yields null when the page omits a key, and that null is passed straight into
        // the runnable.
        JSONObject object = JSONObject.parseObject(data);
        String serialNum = object.getString("serialNum");

        // One new plain thread per call keeps storage work off the bridge's calling thread; the
        // handler returns before the lookup finishes.
        new Thread(new GetLoginHistoryRunnable(mContext, serialNum, new GetLoginHistoryCallback() {

            @Override
            public void onCallback(final JSONObject res) {

                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // The result is spliced in as a literal argument: res {"a":1} becomes
                        // javascript:J2C.onGetLogInHistory({"a":1}), which the page evaluates as
                        // an object literal.
                        String url = "javascript:J2C.onGetLogInHistory(" + res.toJSONString() + ")";

                        mTenWebView.loadUrl(url);
                    }
                });
            }
        })).start();
    }

    /**
     * Same flow as the login-history handler, but the reply goes to J2C.ongetLogInAccountId, whose
     * casing differs and must match the page exactly.
     */
    private void doHandleGetLogInAccountId(String data, HyyCallBackFunction function) {

        JSONObject object = JSONObject.parseObject(data);
        String serialNum = object.getString("serialNum");

        new Thread(new GetLoginAccountIdRunnable(mContext, serialNum, new GetLoginAccountIdCallback() {

            @Override
            public void onCallback(final JSONObject res) {

                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        String url = "javascript:J2C.ongetLogInAccountId(" + res.toJSONString() + ")";

                        mTenWebView.loadUrl(url);
                    }
                });
            }
        })).start();
    }

    /**
     * Switches the active account on a background thread; nothing is reported back, so the page
     * cannot tell when or whether the switch completed.
     */
    private void doHandleChooseAccount(String data, HyyCallBackFunction function) {

        JSONObject object = JSONObject.parseObject(data);
        String accountId = object.getString("accountId");

        new Thread(new ChooseAccountRunnable(mContext, accountId)).start();
    }

    /**
     * The payload is never parsed, so any data, including none, is accepted.
     */
    private void doHandleLogInOut(String data, HyyCallBackFunction function) {

        // 退出登录即切换回公共账号
        new Thread(new ChooseAccountRunnable(mContext, "PublicAccount")).start();
    }

    /**
     * Page keys map to runnable arguments: "token" becomes tk, "refreshToken" becomes refreshTk
     * and "userName" becomes userInfo; no reply is sent.
     */
    private void doHandleSaveAccountInfo(String data, HyyCallBackFunction function) {

        JSONObject object = JSONObject.parseObject(data);
        String accountId = object.getString("accountId");
        String tk = object.getString("token");
        String refreshTk = object.getString("refreshToken");
        String userInfo = object.getString("userName");

        new Thread(new SaveAccountInfoRunnable(mContext, accountId, tk, refreshTk, userInfo)).start();
    }

    /**
     * Same four fields as saveAccountInfo plus serialNum, with the outcome delivered to
     * J2C.onsaveAccountInfoWithCallback.
     */
    private void doHandleSaveAccountInfoWithCallback(String data, HyyCallBackFunction function) {

        JSONObject object = JSONObject.parseObject(data);
        String accountId = object.getString("accountId");
        String tk = object.getString("token");
        String refreshTk = object.getString("refreshToken");
        String userInfo = object.getString("userName");
        String serialNum = object.getString("serialNum");

        // Argument order matters: accountId, token, refreshToken, userName, then serialNum and the
        // callback.
        new Thread(new SaveAccountInfoWithCallbackRunnable(mContext, accountId, tk, refreshTk, userInfo, serialNum, new SaveAccountInfoCallback() {

            @Override
            public void onCallback(final JSONObject res) {

                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        String url = "javascript:J2C.onsaveAccountInfoWithCallback(" + res.toJSONString() + ")";
                        mTenWebView.loadUrl(url);
                    }
                });
            }
        })).start();
    }

    /**
     * Stores a single key/val pair under accountId without a reply; use the WithCallback variant
     * when the page needs confirmation.
     */
    private void doHandleSaveUserInfo(String data, HyyCallBackFunction function) {

        JSONObject object = JSONObject.parseObject(data);
        String key = object.getString("key");
        String val = object.getString("val");
        String accountId = object.getString("accountId");

        new Thread(new SaveUserInfoRunnable(mContext, key, val, accountId)).start();
    }

    /**
     * Same key, val and accountId as saveUserInfo, plus serialNum so the reply to
     * J2C.onsaveUserInfoWithCallback carries the request's number.
     */
    private void doHandleSaveUserInfoWithCallback(String data, HyyCallBackFunction function) {

        JSONObject object = JSONObject.parseObject(data);
        String key = object.getString("key");
        String val = object.getString("val");
        String accountId = object.getString("accountId");
        String serialNum = object.getString("serialNum");

        new Thread(new SaveUserInfoWithCallbackRunnable(mContext, key, val, accountId, serialNum, new SaveUserInfoCallback() {

            @Override
            public void onCallback(final JSONObject res) {

                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        String url = "javascript:J2C.onsaveUserInfoWithCallback(" + res.toJSONString() + ")";
                        mTenWebView.loadUrl(url);
                    }
                });
            }
        })).start();
    }

    /**
     * Reads the stored record for accountId; the reply goes to J2C.onGetAccountInfo.
     */
    private void doHandleGetAccountInfo(String data, HyyCallBackFunction function) {

        JSONObject object = JSONObject.parseObject(data);
        String serialNum = object.getString("serialNum");
        String accountId = object.getString("accountId");

        // This constructor takes serialNum before accountId, unlike the save runnables, which take
        // accountId first.
        new Thread(new GetAccountInfoRunnable(mContext, serialNum, accountId, new GetAccountInfoCallback() {

            @Override
            public void onCallback(final JSONObject res) {

                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        String url = "javascript:J2C.onGetAccountInfo(" + res.toJSONString() + ")";
                        mTenWebView.loadUrl(url);
                    }
                });
            }
        })).start();
    }

    /**
     * key selects which stored user value to read for accountId; the reply goes to
     * J2C.ongetUserInfo.
     */
    private void doHandleGetUserInfo(String data, HyyCallBackFunction function) {

        JSONObject object = JSONObject.parseObject(data);
        String serialNum = object.getString("serialNum");
        String accountId = object.getString("accountId");
        String key = object.getString("key");

        new Thread(new GetUserInfoRunnable(mContext, serialNum, accountId, key, new GetUserInfoCallback() {

            @Override
            public void onCallback(final JSONObject res) {

                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        String url = "javascript:J2C.ongetUserInfo(" + res.toJSONString() + ")";
                        mTenWebView.loadUrl(url);
                    }
                });
            }
        })).start();
    }

    /**
     * Opens the login page through ARouter and then acknowledges the page through the bridge
     * callback.
     */
    private void doHandleJumpLoginPage(String data, HyyCallBackFunction function) {

        // Every step, including parsing and config lookup, sits inside one try, so any failure
        // skips both navigation and the callback.
        try {

            // 直接显示登陆页面
            JSON.parseObject(data);

            // The login URL comes from the app config held by the J2CInitManager singleton for
            // this context.
            J2CInitManager manager = J2CInitManager.getInstance(mContext);
            String loginAddr = manager.getAppconfig().getLoginAddr();

            // The route path and extra keys (URL, TITLE, HIDDEN_TITLE, LAUNCH_MODE, PAGE_ID,
            // PARAM) must match what the target activity reads; PARAM is an empty JSON object.
            ARouter
                    .getInstance()
                    .build("/j2cinstance/AppSiWebViewActivity")
                    .withString("URL", loginAddr)
                    .withString("TITLE", "登陆")
                    .withBoolean("HIDDEN_TITLE", true)
                    .withInt("LAUNCH_MODE", 99)
                    .withString("PAGE_ID", "loginPageId")
                    .withString("PARAM", "{}")
                    .navigation();

            // The only handler that replies through the bridge callback, passing null once
            // navigation has been requested.
            function.onCallBack(null);

        } catch (Exception e) {

            // Failures are only logged; the page receives no callback in this case.
            Log.e(TAG, e.getMessage());
        }
    }
}
