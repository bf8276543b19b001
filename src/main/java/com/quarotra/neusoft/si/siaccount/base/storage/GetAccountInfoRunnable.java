/*
 * Reads the stored token, refresh token and user name for one account and hands them, with the
 * caller's serial number, to a callback as a JSON object. Every read happens under a lock private
 * to this class, so concurrent lookups run one after another. The callback is invoked on the
 * thread that runs this task, while the lock is still held.
 */
package com.quarotra.neusoft.si.siaccount.base.storage;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.GetAccountInfoCallback;

public class GetAccountInfoRunnable implements Runnable {
    private Context context;
    // 序列号
    private String serialNum;
    // 需要操作的账户名
    private String accountId;
    // 用一个回调把值传出去
    private GetAccountInfoCallback callback;
    // 用一个线程锁，保证取账户信息顺序不出错
    private static Object lock = new Object();

    public GetAccountInfoRunnable(Context context, String serialNum, String accountId, GetAccountInfoCallback callback) {
        this.context = context;
        this.serialNum = serialNum;
        this.accountId = accountId;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (lock) {
            SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
            String tokenRow = siAccountCore.getTokenWithAccountName(accountId);
            String refreshTokenRow = siAccountCore.getRefreshTokenWithAccountName(accountId);
            String userNameRow = siAccountCore.getUserNameWithAccountName(accountId);
            // A missing value becomes an empty string, so the callback always receives all four
            // keys; for example, an account with no stored refresh token yields refreshToken as
            // "".
            String token = tokenRow == null ? "" : tokenRow;
            String refreshToken = refreshTokenRow == null ? "" : refreshTokenRow;
            String userName = userNameRow == null ? "" : userNameRow;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("refreshToken", refreshToken);
            jsonObject.put("userName", userName);
            jsonObject.put("serialNum", serialNum);
            callback.onCallback(jsonObject);
        }
    }
}
