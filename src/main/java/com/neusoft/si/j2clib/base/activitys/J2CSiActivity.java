/*
 * Base Activity that registers each instance with J2CActivityManager and with a local-broadcast
 * receiver for the exit action, so one broadcast finishes every instance created and not yet
 * destroyed. A live flag, set in onCreate and cleared in onDestroy, gates the toast helpers.
 * onStop runs three checks on a worker thread and posts an app-in-background toast to the main
 * thread. getResources resets the configuration whenever it sees a non-default fontScale. Helpers
 * start activities and hide the soft keyboard.
 */
package com.neusoft.si.j2clib.base.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.neusoft.si.j2clib.base.application.J2CActivityManager;
import com.neusoft.si.j2clib.base.util.AntiHijackingUtil;
import com.neusoft.si.j2clib.base.util.AppSystem;

public abstract class J2CSiActivity extends Activity {
    /**
     * True only between onCreate and onDestroy; showToast checks it so no toast is made for a
     * destroyed activity.
     */
    private boolean isLive = false;
    /**
     * Finishes this activity when a local broadcast with action com.neusoft.si.action.EXIT
     * arrives; LocalBroadcastManager delivers only within this app's process.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            J2CSiActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are undone in onDestroy before super.onDestroy, which releases the
        // manager's and the broadcast manager's references to this activity.
        J2CActivityManager.getInstance().addActivity(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.neusoft.si.action.EXIT");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(broadcastReceiver, intentFilter);
        isLive = true;
    }

    @Override
    protected void onDestroy() {
        J2CActivityManager.getInstance().removeActivity(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        isLive = false;
        super.onDestroy();
    }

    public boolean isLive() {
        return isLive;
    }

    /**
     * 跳到指定的Activity
     *
     * @param cls 目标Activity
     */
    public void turnTo(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        this.startActivity(intent);
    }

    /**
     * 跳到指定的Activity，带参数
     *
     * @param cls 目标Activity
     */
    public void turnTo(Class<?> cls, Intent intent) {
        // The given intent keeps its extras and flags, but any component it already named is
        // replaced by cls.
        intent.setClass(this, cls);
        this.startActivity(intent);
    }

    protected void hideInputMethod(View view) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void hideInputMethod() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard can be hidden without knowing which
        // view has focus.
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);

    }

    /**
     * 显示消息(仅在Activity存活时)
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        if (isLive)
            Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示消息(仅在Activity存活时)
     *
     * @param resid
     */
    public void showToast(int resid) {
        if (isLive) {
            Toast.makeText(this, "" + getResources().getText(resid),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every onStop starts a new thread for the AntiHijackingUtil checks. The toast appears only
     * when checkActivity, isHome and isReflectScreen all return false.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //判断是否在后台
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean isForeground = AntiHijackingUtil.checkActivity(getApplicationContext());
                boolean isHome = AntiHijackingUtil.isHome(getApplicationContext());
                boolean isScreen = AntiHijackingUtil.isReflectScreen(getApplicationContext());
                if (!isForeground && !isHome && !isScreen) {
                    // The toast is shown on the main thread, so this thread ends after the checks.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), AppSystem.getAppName(J2CSiActivity.this) + "进入后台运行", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here runs its fontScale reset before the superclass handles the
        // change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //Android系统默认情况下字体缩放比例fontScale是1.0，此处为了防止系统字体缩放影响显示效果，这里强制修改fontScale的值为1.0
        if (res.getConfiguration().fontScale != 1) {//非默认值
            // setToDefaults resets every field of the new Configuration, not only fontScale, and
            // that whole default configuration is applied to res. Example: a system fontScale of
            // 1.3 reads as 1.0 on the next call.
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

}
