/*
 * Fetches one value from an account's secret user-info map by key and returns it to a callback,
 * tagged with the caller's serial number. The read and the callback run under a lock private to
 * this class, so lookups queue behind one another.
 */
package com.quarotra.neusoft.si.siaccount.base.storage;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.GetUserInfoCallback;
import com.neusoft.si.j2clib.base.util.CustomUtil;

import java.util.HashMap;
import java.util.Map;

public class GetUserInfoRunnable implements Runnable{
    private Context context;
    // 序列号
    private String serialNum;
    // 用户id
    private String accountId;
    // 需要取出的对应键值的键
    private String key;
    // 用一个回调把值传出去
    private GetUserInfoCallback callback;
    // 用一个线程锁，保证取账户信息顺序不出错
    private static Object lock = new Object();

    public GetUserInfoRunnable(Context context, String serialNum, String accountId, String key, GetUserInfoCallback callback) {
        this.context = context;
        this.serialNum = serialNum;
        this.accountId = accountId;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (lock) {
            SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
            Map<String, String> userInfoNullable = siAccountCore.getSecretUserInfo(accountId);
            // A null map and a missing key both end as an empty string, so val is never null when
            // it is converted for the result.
            Map<String, String> userInfo = userInfoNullable == null ? new HashMap<>() : userInfoNullable;
            String val1Nullable = userInfo.get(key);
            String val = val1Nullable == null ? "" : val1Nullable;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serialNum", serialNum);
            // 需要取值的键对应的值
            jsonObject.put("val", CustomUtil.transJSONString(val));
            callback.onCallback(jsonObject);
        }

    }
}
