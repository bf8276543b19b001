/*
 * Starts an update check: checkUpdate stores both callbacks in static fields, puts isShow and
 * serverUrl into an intent's extras and starts UpdateService with it. The static getters return
 * those callbacks, so all callers share one pair.
 */
package net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback.UpdateCallback;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback.WakeUpInstall24Callback;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.service.UpdateService;

public class UpdateUtil {
    private UpdateUtil() {
        
    }

    /**
     * Loaded only on the first getInstance call, so the single instance is built lazily and only
     * once.
     */
    private static class UpdateUtilHolder {
        private static final UpdateUtil INSTANCE = new UpdateUtil();
    }

    public static UpdateUtil getInstance() {
        return UpdateUtilHolder.INSTANCE;
    }

    /**
     * Static, so each checkUpdate call overwrites them, and both stay null until the first call.
     */
    private static UpdateCallback updateCallbackAgent = null;
    private static WakeUpInstall24Callback wakeUpInstall24CallbackAgent = null;

    public void checkUpdate(Context context, boolean isShow, String serverUrl, UpdateCallback updateCallback, WakeUpInstall24Callback wakeUpInstall24CallbackAgent) {
        // Set before startService, so the callbacks are in place before the intent is sent.
        this.updateCallbackAgent = updateCallback;
        this.wakeUpInstall24CallbackAgent = wakeUpInstall24CallbackAgent;
        Intent intent = new Intent(context, UpdateService.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShow", isShow);
        bundle.putString("serverUrl", serverUrl);
        intent.putExtras(bundle);
        context.startService(intent);
    }


    public static UpdateCallback getUpdateCallbackAgent() {
        return updateCallbackAgent;
    }

    public static WakeUpInstall24Callback getWakeUpInstall24CallbackAgent() {
        return wakeUpInstall24CallbackAgent;
    }

}
