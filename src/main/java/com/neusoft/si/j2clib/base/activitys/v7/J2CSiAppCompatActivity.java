/*
 * Subclasses must call super in onCreate and onDestroy. onCreate pushes the activity onto the
 * shared stack and subscribes the receiver, and onDestroy undoes both. As a result, one exit
 * broadcast finishes every subclass instance still registered.
 */
package com.neusoft.si.j2clib.base.activitys.v7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.neusoft.si.j2clib.base.application.J2CActivityManager;
import com.neusoft.si.j2clib.base.util.AntiHijackingUtil;
import com.neusoft.si.j2clib.base.util.AppSystem;

/**
 * AppCompat counterpart of J2CSiActivity: registers with J2CActivityManager, finishes on the local
 * "com.neusoft.si.action.EXIT" broadcast and warns when the app is sent to the background.
 */
public abstract class J2CSiAppCompatActivity extends AppCompatActivity {
    /**
     * Created per instance, so each activity registers and unregisters its own receiver object;
     * any matching intent simply finishes this activity.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            J2CSiAppCompatActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        J2CActivityManager.getInstance().addActivity(this);
        // LocalBroadcastManager keeps the exit signal inside this process, so a system-wide
        // broadcast with the same action is not received here.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(broadcastReceiver, new IntentFilter("com.neusoft.si.action.EXIT"));
    }

    @Override
    protected void onStop() {
        // Each onStop starts a new thread for the checks, keeping them off the main thread;
        // several quick stops start one thread each.
        super.onStop();
        // the same backgrounding warning as J2CSiActivity
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The toast appears only when all three checks return false; any true result
                // suppresses it.
                if (!AntiHijackingUtil.checkActivity(getApplicationContext()) && !AntiHijackingUtil.isHome(getApplicationContext())
                        && !AntiHijackingUtil.isReflectScreen(getApplicationContext())) {
                    // The toast is shown on the main thread, so this thread ends after the checks.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The application context lets the toast still show after this
                            // activity has stopped.
                            Toast.makeText(getApplicationContext(), AppSystem.getAppName(J2CSiAppCompatActivity.this) + "进入后台运行", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Removing and unregistering happen before super.onDestroy, so the stack drops the
        // activity and the receiver can no longer finish it once it is destroyed.
        J2CActivityManager.getInstance().removeActivity(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
