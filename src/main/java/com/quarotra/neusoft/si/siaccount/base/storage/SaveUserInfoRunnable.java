/*
 * Stores one key and value in an account's secret user info through SiAccountCore and reports
 * nothing back. Its package-visible lock is reused by SaveUserInfoWithCallbackRunnable, so both
 * kinds of user-info save run one at a time.
 */
package com.quarotra.neusoft.si.siaccount.base.storage;

import android.content.Context;

import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;

import java.util.HashMap;
import java.util.Map;

public class SaveUserInfoRunnable implements Runnable{
    private Context context;
    // 需要操作的键
    private String key;
    // 需要修改成的值
    private String val;
    // 要修改的账户id
    private String accountId;
    // 用一个线程锁，保证修改账户隐私信息顺序不出错
    static Object lock = new Object();

    public SaveUserInfoRunnable(Context context, String key, String val, String accountId) {
        this.context = context;
        this.key = key;
        this.val = val;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        synchronized (lock) {
            SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
            // Each run sends a fresh map holding only this one pair.
            Map<String, String> userInfo = new HashMap<>();
            userInfo.put(key, val);
            siAccountCore.saveSecretUserInfo(accountId, userInfo);
        }
    }
}
