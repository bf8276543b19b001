/*
 * Runs an update check against the given base url. It builds a REST adapter for UpdateInterface
 * and creates the service proxy. It then enqueues checkUpdate2 with the app's package name, the
 * fixed string "a" and the version code from AppSystem. The response goes to resultCallback, and
 * on success it carries the parsed UpdateInfo.
 */
package net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback.impl;

import android.content.Context;

import com.neusoft.si.base.core.helper.AppSystem;
import com.neusoft.si.base.net.adapter.impl.BaseRest2AdapterImpl;
import com.neusoft.si.base.net.callback.impl.BaseCallback2Impl;
import com.neusoft.si.base.net.error.NetErrorKind;

import net.quarotra.fun.j2cplugin_yunupdate.function.update.data.UpdateInfo;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback.UpdateCallback;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.net.UpdateInterface;

@Deprecated
public class DefaultUpdate2Impl implements UpdateCallback {
    @Override
    public void onCheckUpdate(final Context context, String url, final boolean isIntentShow, final UpdateResultCallback resultCallback) {
        final BaseRest2AdapterImpl baseRest2Adapter = new BaseRest2AdapterImpl<>(context, url, UpdateInterface.class);
        UpdateInterface updateInterface = (UpdateInterface) baseRest2Adapter.create();
        // If the adapter yields no proxy, no request is sent and resultCallback is never called.
        if (updateInterface != null) {
            updateInterface.checkUpdate2(context.getPackageName(), "a", AppSystem.getVersionCode(context))
                    .enqueue(new BaseCallback2Impl<UpdateInfo>(context, UpdateInfo.class) {

                @Override
                public void onSuccess(int statusCode, UpdateInfo data) {
                    resultCallback.onUpdateSuccessResultCallback(data);
                }

                @Override
                public void onFailure(NetErrorKind errorkind, String msg) {
                    // The error kind and message are dropped, so the caller only learns that the
                    // check failed.
                    resultCallback.onUpdateFailureResultCallback();
                }
            });
        }
    }


}
