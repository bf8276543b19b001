/*
 * Runs one update check per start command. It reads isShow and serverUrl from the intent extras,
 * hands them to the callback agent taken from UpdateUtil, and routes the result to a success or
 * failure handler. On success, a server version code higher than the installed one opens
 * UpdateActivity after a delay; otherwise a toast may be shown. Both handlers stop the service.
 * The agent sits in a static field that onDestroy clears, so it has to be registered with
 * UpdateUtil before every start.
 */
package net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.neusoft.si.base.core.helper.AppSystem;
import com.neusoft.si.base.core.utils.StrUtil;

import net.quarotra.fun.j2cplugin_yunupdate.function.update.data.UpdateInfo;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.UpdateUtil;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.activity.UpdateActivity;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback.UpdateCallback;

/**
 * 检查更新的服务
 *
 */
public class UpdateService extends Service {

    /**
     * Whether toasts are shown for the outcome; the result callback reads this field when the
     * result arrives, so a later start command that changes it also affects a check still in
     * flight.
     */
    private boolean isShow;
    /**
     * Static, so it is shared by every instance; it is refreshed on each start and nulled in
     * onDestroy.
     */
    private static UpdateCallback updateCallback;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Fetched before the intent is checked, so the field is refreshed even when the service is
        // restarted with a null intent.
        updateCallback = UpdateUtil.getUpdateCallbackAgent();

        // With no intent or no extras, no check runs and this method does not call stopSelf.
        if (intent != null && intent.getExtras() != null) {
            isShow = intent.getExtras().getBoolean("isShow", false);
            String serverUrl = intent.getExtras().getString("serverUrl", "");

            // A missing agent or an empty URL throws out of onStartCommand instead of going
            // through the failure handler.
            if (updateCallback == null) {
                throw new RuntimeException("before start UpdateService, please set updateCallback first!");
            }

            if (!StrUtil.isNotEmpty(serverUrl)) {
                throw new RuntimeException("serverUrl must be not null or empty!");
            }

            updateCallback.onCheckUpdate(this,
                    serverUrl,
                    isShow, new UpdateCallback.UpdateResultCallback() {
                        @Override
                        public void onUpdateSuccessResultCallback(UpdateInfo updateInfo) {
                            // A successful call that yields no UpdateInfo is treated like a
                            // network failure, including its toast.
                            if (updateInfo != null) {
                                onUpdateCallbackSuccess(UpdateService.this, isShow, updateInfo);
                            } else {
                                onUpdateCallbackFailure(UpdateService.this, isShow);
                            }
                        }

                        @Override
                        public void onUpdateFailureResultCallback() {
                            onUpdateCallbackFailure(UpdateService.this, isShow);
                        }
                    });
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 检查更新成功回调
     *
     * @param context
     * @param updateInfo
     */
    public void onUpdateCallbackSuccess(final Context context, final boolean isShow, final UpdateInfo updateInfo) {
        // Strictly greater: a server vcode of 12 with installed version 12 takes the "already
        // latest" branch.
        if (updateInfo.getVcode() > AppSystem.getVersionCode(context)) {

            // The 1500 ms delay runs on a Handler bound to the calling thread's looper, and
            // stopSelf below runs at once, so the runnable fires after the service was asked to
            // stop and still uses it as context.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("updateInfo", updateInfo);
                    b.putBoolean("isShow", isShow);
                    intent.putExtras(b);
                    // NEW_TASK is needed because the activity is started from a Service context,
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, UpdateActivity.class);
                    context.startActivity(intent);
                }
            }, 1500);
        } else {
            if (isShow) {
                Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
            }
        }
        ((Service) context).stopSelf();
    }

    /**
     * 检查更新失败回调
     *
     * @param context
     */
    public void onUpdateCallbackFailure(final Context context, boolean isShow) {
        // The context is cast to Service before stopSelf, so both handlers must be passed the
        // service itself.
        if (isShow) {
            Toast.makeText(context, "检查更新失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
        }
        ((Service) context).stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared agent means the next start relies on the value fetched again from
        // UpdateUtil.
        if (updateCallback != null) {
            updateCallback = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
