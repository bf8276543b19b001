/*
 * Performs the network check for the update flow. It builds a Retrofit UpdateInterface for the
 * given server URL and calls checkUpdate2 with this app's package name, os type "a" and the
 * installed version code. The asynchronous outcome goes to the UpdateResultCallback. Only
 * onCheckUpdate is overridden from DefaultUpdate2Impl, and isShow is not used here.
 */
package net.quarotra.fun.j2cplugin_yunupdate.update;

import android.content.Context;

import com.neusoft.si.base.core.helper.AppSystem;
import com.neusoft.si.base.net.adapter.impl.BaseRest2AdapterImpl;
import com.neusoft.si.base.net.callback.impl.BaseCallback2Impl;
import com.neusoft.si.base.net.error.NetErrorKind;

import net.quarotra.fun.j2cplugin_yunupdate.function.update.data.UpdateInfo;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback.UpdateCallback;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback.impl.DefaultUpdate2Impl;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.net.UpdateInterface;

import retrofit2.Call;

public class UpdateImpl extends DefaultUpdate2Impl {

    @Override
    public void onCheckUpdate(Context context, String serverUrl, boolean isShow, final UpdateCallback.UpdateResultCallback resultCallback) {

        UpdateInterface ui = new BaseRest2AdapterImpl<UpdateInterface>(context, serverUrl, UpdateInterface.class)
                .create();

        // If the adapter yields no service, it returns without calling resultCallback, so
        // UpdateService gets neither handler: no toast and no stopSelf.
        if (ui == null) {
            return;
        }

        Call<UpdateInfo> uiCall = ui.checkUpdate2(context.getPackageName(),
                "a",
                AppSystem.getVersionCode(context));
        // Enqueued asynchronously; the success data may be null, which UpdateService treats as
        // failure.
        uiCall.enqueue(new BaseCallback2Impl<UpdateInfo>(context, UpdateInfo.class) {
            @Override
            public void onSuccess(int category, UpdateInfo data) {
                // The category argument is ignored; only the data is forwarded.
                resultCallback.onUpdateSuccessResultCallback(data);
            }

            @Override
            public void onFailure(NetErrorKind kind, String message) {
                // The error kind and message are dropped; the caller only learns that the check
                // failed.
                resultCallback.onUpdateFailureResultCallback();
            }
        });
    }

}
