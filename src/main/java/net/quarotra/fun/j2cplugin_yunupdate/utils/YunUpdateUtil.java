/*
 * Static entry points for the plugin. init registers HTTPS settings from an array resource with
 * HttpsConnect2Manager. checkUpdate starts a check through the UpdateUtil singleton with a fixed
 * server string. It uses UpdateImpl unless the caller supplies its own UpdateCallback.
 */
package net.quarotra.fun.j2cplugin_yunupdate.utils;

import android.content.Context;

import com.neusoft.si.base.net.https.HttpsConnect2Manager;

import net.quarotra.fun.j2cplugin_yunupdate.R;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.UpdateUtil;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback.UpdateCallback;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback.WakeUpInstall24Callback;
import net.quarotra.fun.j2cplugin_yunupdate.update.UpdateImpl;

public class YunUpdateUtil {

    public static void init(Context context) {

        HttpsConnect2Manager.init(context, R.array.yunupdate_https);
    }

    public static void checkUpdate(Context context, boolean isShow, WakeUpInstall24Callback wakeUpInstall24Callback) {
        // A new UpdateImpl is created for every check.
        UpdateImpl updateImpl = new UpdateImpl();
        checkUpdate(context, isShow, updateImpl, wakeUpInstall24Callback);
    }

    public static void checkUpdate(Context context, boolean isShow, UpdateCallback updateCallback, WakeUpInstall24Callback wakeUpInstall24Callback) {
        // The fixed string goes in as the server argument for every call; isShow and both
        // callbacks are forwarded unchanged.
        UpdateUtil.getInstance().checkUpdate(context,
                isShow,
                "h5.appupdate.example",
                updateCallback,
                wakeUpInstall24Callback);
    }

}
