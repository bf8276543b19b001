package com.neusoft.si.j2clib.base.activitys.v7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.neusoft.si.j2clib.base.application.J2CActivityManager;

/**
 * AppCompat counterpart of J2CSiActivity: registers with J2CActivityManager and finishes on the
 * local "com.neusoft.si.action.EXIT" broadcast.
 */
public abstract class J2CSiAppCompatActivity extends AppCompatActivity {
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
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(broadcastReceiver, new IntentFilter("com.neusoft.si.action.EXIT"));
    }

    @Override
    protected void onDestroy() {
        J2CActivityManager.getInstance().removeActivity(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
