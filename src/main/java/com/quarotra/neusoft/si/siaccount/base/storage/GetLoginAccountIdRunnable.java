/*
 * Looks up the id of the account currently chosen in SiAccountCore and reports it through a
 * callback as a JSON object with the keys serialNum and accountId. The lookup and the callback
 * both run inside a lock private to this class.
 */
package com.quarotra.neusoft.si.siaccount.base.storage;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.GetLoginAccountIdCallback;

public class GetLoginAccountIdRunnable implements Runnable {
    private Context context;
    // 序列号
    private String serialNum;
    // 用一个回调把值传出去
    private GetLoginAccountIdCallback callback;
    // 用一个线程锁，保证取当前登陆账户顺序不出错
    private static Object lock = new Object();

    public GetLoginAccountIdRunnable(Context context, String serialNum, GetLoginAccountIdCallback callback) {
        this.context = context;
        this.serialNum = serialNum;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (lock) {
            SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
            String accountIdNullable = siAccountCore.getCurAccountName();
            // When no account is chosen, the id is reported as an empty string rather than null.
            String accountId = accountIdNullable == null ? "" : accountIdNullable;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serialNum", serialNum);
            jsonObject.put("accountId", accountId);

            callback.onCallback(jsonObject);
        }
    }
}
