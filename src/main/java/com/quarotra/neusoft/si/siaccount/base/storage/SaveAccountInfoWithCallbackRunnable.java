/*
 * Saves the user name, token and refresh token of one account, then tells the caller through a
 * callback that the save has finished. It shares SaveAccountInfoRunnable's lock, so saves with and
 * without a callback run one at a time, in the order in which they acquire the lock.
 */
package com.quarotra.neusoft.si.siaccount.base.storage;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.SaveAccountInfoCallback;

public class SaveAccountInfoWithCallbackRunnable implements Runnable{

    private Context context;
    // 需要做修改的账户名
    private String accountId;
    // 要修改成的信息
    private String token;
    // 要修改成的信息
    private String refreshToken;
    // 要修改成的信息
    private String userName;
    // 序列号
    private String serialNum;
    // 用一个回调把值传出去
    private SaveAccountInfoCallback callback;
    // 用一个线程锁，保证修改账户信息顺序不出错
    private static Object lock = SaveAccountInfoRunnable.lock;

    public SaveAccountInfoWithCallbackRunnable(Context context, String accountId, String token, String refreshToken,
                                               String userName, String serialNum, SaveAccountInfoCallback callback) {
        this.accountId = accountId;
        this.token = token;
        this.refreshToken = refreshToken;
        this.userName = userName;
        this.serialNum = serialNum;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (lock) {
            SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
            siAccountCore.saveUserName(accountId, userName);
            siAccountCore.saveToken(accountId, token);
            siAccountCore.saveRefreshToken(accountId, refreshToken);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serialNum", serialNum);
            // The error field is always empty, so the callback receives val as the serialized
            // string {"error":""} alongside serialNum.
            JSONObject upObj = new JSONObject();
            upObj.put("error", "");
            jsonObject.put("val", upObj.toJSONString());
            callback.onCallback(jsonObject);
        }
    }
}
