/*
 * Stores one key and value in an account's secret user info, then notifies a callback tagged with
 * the caller's serial number. The lock shared with SaveUserInfoRunnable keeps this save and the
 * one without a callback from running together.
 */
package com.quarotra.neusoft.si.siaccount.base.storage;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.SaveUserInfoCallback;

import java.util.HashMap;
import java.util.Map;

public class SaveUserInfoWithCallbackRunnable implements Runnable{
    private Context context;
    // 需要操作的键
    private String key;
    // 需要修改成的值
    private String val;
    // 要修改的账户id
    private String accountId;
    // 序列号
    private String serialNum;
    // 用一个回调把值传出去
    private SaveUserInfoCallback callback;
    // 用一个线程锁，保证修改账户隐私信息顺序不出错
    private static Object lock = SaveUserInfoRunnable.lock;

    public SaveUserInfoWithCallbackRunnable(Context context, String key, String val, String accountId, String serialNum, SaveUserInfoCallback callback) {
        this.context = context;
        this.key = key;
        this.val = val;
        this.accountId = accountId;
        this.serialNum = serialNum;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (lock) {
            SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
            Map<String, String> userInfo = new HashMap<>();
            userInfo.put(key, val);
            siAccountCore.saveSecretUserInfo(accountId, userInfo);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serialNum", serialNum);
            JSONObject upObj = new JSONObject();
            // The error is always empty, so the callback receives val as the string {"error":""}.
            upObj.put("error", "");
            jsonObject.put("val", upObj.toJSONString());
            callback.onCallback(jsonObject);
        }
    }
}
