/*
 * FragmentActivity version of the base activity. It registers with J2CActivityManager and an
 * exit-action local receiver in onCreate and releases both in onDestroy. It keeps a live flag, and
 * in onStop it runs the same three checks on a worker thread before posting an app-in-background
 * toast. A back press always closes the activity.
 */
package com.neusoft.si.j2clib.base.activitys.v4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.neusoft.si.j2clib.base.application.J2CActivityManager;
import com.neusoft.si.j2clib.base.util.AntiHijackingUtil;
import com.neusoft.si.j2clib.base.util.AppSystem;

public abstract class J2CSiFragmentActivity extends FragmentActivity {
    /**
     * Set in onCreate and cleared in onDestroy; no method in this class reads it except the isLive
     * getter.
     */
    private boolean isLive = false;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            J2CSiFragmentActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removal and unregistration in onDestroy, which run before super.onDestroy.
        J2CActivityManager.getInstance().addActivity(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.neusoft.si.action.EXIT");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(broadcastReceiver, intentFilter);
        isLive = true;
    }

    /**
     * onPause and onResume only delegate to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // FragmentActivity.onBackPressed may only pop a fragment from the back stack; finishing
        // afterwards closes the activity in that case too.
        this.finish();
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

    @Override
    protected void onStop() {
        super.onStop();
        //判断是否在后台
        new Thread(new Runnable() {

            @Override
            public void run() {
                // These checks run off the main thread. The toast is posted only when
                // checkActivity, isHome and isReflectScreen all return false.
                boolean isForeground = AntiHijackingUtil.checkActivity(getApplicationContext());
                boolean isHome = AntiHijackingUtil.isHome(getApplicationContext());
                boolean isScreen = AntiHijackingUtil.isReflectScreen(getApplicationContext());
                if (!isForeground && !isHome && !isScreen) {
                    // The toast is shown on the main thread, so this thread ends after the checks.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), AppSystem.getAppName(J2CSiFragmentActivity.this) + "进入后台运行", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
