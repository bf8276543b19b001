/*
 * Builds the login history from SiAccountCore's account form list and passes it to a callback
 * together with the caller's serial number. Each list entry becomes a one-key JSON object, and the
 * whole array is sent as a JSON string under the key obj, so the receiver has to parse it a second
 * time.
 */
package com.quarotra.neusoft.si.siaccount.base.storage;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.quarotra.neusoft.si.siaccount.base.bean.AccountFormItem;
import com.quarotra.neusoft.si.siaccount.base.storage.callback.GetLoginHistoryCallback;

import java.util.LinkedList;

public class GetLoginHistoryRunnable implements Runnable{
    private Context context;
    // 序列号
    private String serialNum;
    // 用一个回调把值传出去
    private GetLoginHistoryCallback callback;
    // 用一个线程锁，保证取登陆历史顺序不出错
    private static Object lock = new Object();

    public GetLoginHistoryRunnable(Context context, String serialNum, GetLoginHistoryCallback callback) {
        this.context = context;
        this.serialNum = serialNum;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (lock) {
            SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
            LinkedList<AccountFormItem> list1Nullable = siAccountCore.getAccountForm();
            // A null list is treated as empty, which makes obj the string "[]".
            LinkedList<AccountFormItem> list = list1Nullable == null ? new LinkedList<>() : list1Nullable;

            JSONArray jsonArray = new JSONArray();
            for (AccountFormItem item : list) {
                JSONObject itemJSON = new JSONObject();
                // The user name is the key and the account name the value; an item with user name
                // u and account name a becomes {"u":"a"}.
                itemJSON.put(item.getAccountUserName(), item.getAccountName());
                jsonArray.add(itemJSON);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serialNum", serialNum);
            jsonObject.put("obj", jsonArray.toJSONString());
            callback.onCallback(jsonObject);
        }
    }
}
