/*
 * Defines how an update check is run and how its outcome is reported: onCheckUpdate gets the
 * server url and answers through UpdateResultCallback.
 */
package net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback;

import android.content.Context;

import net.quarotra.fun.j2cplugin_yunupdate.function.update.data.UpdateInfo;

public interface UpdateCallback {

    interface UpdateResultCallback {
        void onUpdateSuccessResultCallback(UpdateInfo updateInfo);

        void onUpdateFailureResultCallback();
    }

    void onCheckUpdate(Context context, String url, boolean isIntentShow, UpdateResultCallback resultCallback);

}
