// Stand-in for the Eldero SDK's entry point. The real SDK signs the user in on the vendor's
// platform, a sign-in service that is not rebuilt: this plain stand-in has a login screen that
// keeps the signed-in user where the SDK keeps it (SPUtils "user_info"/"userinfo", its data
// encrypted with Constant.APPWORD), a user-info screen, and answers refresh and logout from that
// stored user (error 100003 when no one is signed in).
package com.eldero.android.weexlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.jpaas.ConstantNew;
import com.eldero.android.complat.utils.SPUtils;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.util.UUID;

public final class ElderoWeex {

    public static final int ERROR_SESSION_GONE = 100003;
    static final String USER_INFO = "userinfo";

    private static Application application;

    public static void initJSSDK(Application app, String platformUrl, String appId, String appKey, int env) {
        application = app;
        ConstantNew.JPAAS_URL = platformUrl;
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        ConstantNew.UUID = androidId != null ? androidId : UUID.nameUUIDFromBytes(app.getPackageName().getBytes()).toString();
    }

    public static Application getApplication() {
        return application;
    }

    public static void intnetLogin(Context context) {
        start(context, LoginActivity.class);
    }

    public static void intentUserInfo(Context context) {
        start(context, UserInfoActivity.class);
    }

    private static void start(Context context, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** New tokens for the signed-in user: {"token", "refreshtoken"}. */
    public static void refreshToken(final RequestCallBack<String> callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject user = signedInUser();
            if (user == null) {
                callBack.onFail(ERROR_SESSION_GONE, "登录已失效");
                return;
            }
            try {
                user.put("token", UUID.randomUUID().toString());
                user.put("refreshtoken", UUID.randomUUID().toString());
                SPUtils.init().put(USER_INFO, user.toString());
                callBack.onSuccess(new JSONObject().put("token", user.getString("token"))
                        .put("refreshtoken", user.getString("refreshtoken")).toString());
            } catch (JSONException e) {
                callBack.onFail(-1, e.getMessage());
            }
        });
    }

    public static void logout(final RequestCallBack<String> callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            SPUtils.init().remove(USER_INFO);
            callBack.onSuccess("{}");
        });
    }

    /** Keeps the user the login screen signed in. */
    static void signIn(String loginname, String name, String mobile, String email) throws JSONException, GeneralSecurityException {
        JSONObject data = new JSONObject().put("loginname", loginname).put("name", name).put("mobile", mobile).put("email", email);
        JSONObject user = new JSONObject()
                .put("token", UUID.randomUUID().toString())
                .put("refreshtoken", UUID.randomUUID().toString())
                .put("usertype", 1)
                .put("data", CryptoUtils.encrypt(Constant.APPWORD, data.toString()));
        SPUtils.init().put(USER_INFO, user.toString());
    }

    /** The stored user with its data decrypted into "info", or null when no one is signed in. */
    static JSONObject signedInUser() {
        String stored = SPUtils.init().getString(USER_INFO, "");
        if (stored.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(stored);
        } catch (JSONException e) {
            return null;
        }
    }
}
