/*
 * Switches the chosen account by passing the account id to the shared SiAccountCore instance on
 * whatever thread runs this task, holding a lock private to this class so concurrent switches run
 * one at a time.
 */
package com.quarotra.neusoft.si.siaccount.base.storage;

import android.content.Context;

import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;

public class ChooseAccountRunnable implements Runnable{
    private Context context;
    // 需要做修改的账户名
    private String accountId;
    // 用一个线程锁，保证修改账户顺序不出错
    private static Object lock = new Object();

    public ChooseAccountRunnable(Context context, String accountId) {
        this.accountId = accountId;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (lock) {
            SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
            siAccountCore.chooseAccount(accountId);
        }
    }
}
