/*
 * Writes a new user name, token and refresh token for one account through SiAccountCore and
 * reports nothing back. Its lock is package-visible and is reused by
 * SaveAccountInfoWithCallbackRunnable, so the two save tasks never interleave their writes.
 */
package com.quarotra.neusoft.si.siaccount.base.storage;

import android.content.Context;

import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;

public class SaveAccountInfoRunnable implements Runnable{

    private Context context;
    // 需要做修改的账户名
    private String accountId;
    // 要修改成的信息
    private String token;
    // 要修改成的信息
    private String refreshToken;
    // 要修改成的信息
    private String userName;
    // 用一个线程锁，保证修改账户顺序不出错
    static Object lock = new Object();

    public SaveAccountInfoRunnable(Context context, String accountId, String token, String refreshToken, String userName) {
        this.accountId = accountId;
        this.token = token;
        this.refreshToken = refreshToken;
        this.userName = userName;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (lock) {
            SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
            // These are three separate calls, and the lock only keeps them ordered against other
            // holders of the same lock.
            siAccountCore.saveUserName(accountId, userName);
            siAccountCore.saveToken(accountId, token);
            siAccountCore.saveRefreshToken(accountId, refreshToken);

        }
    }
}
