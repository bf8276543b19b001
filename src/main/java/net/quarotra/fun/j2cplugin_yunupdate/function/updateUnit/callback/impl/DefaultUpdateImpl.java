/*
 * Checks for an update in the same way as the checkUpdate2 variant, but through
 * UpdateInterface.checkUpdate. A REST adapter built from the base url creates the proxy. The
 * request carries the package name, the fixed string "a" and the AppSystem version code. The
 * parsed UpdateInfo or a bare failure is passed on to resultCallback.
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
public class DefaultUpdateImpl implements UpdateCallback {

    @Override
    public void onCheckUpdate(final Context context, String url, final boolean isIntentShow, final UpdateResultCallback resultCallback) {
        final BaseRest2AdapterImpl baseRest2Adapter = new BaseRest2AdapterImpl<>(context, url, UpdateInterface.class);
        UpdateInterface updateInterface = (UpdateInterface) baseRest2Adapter.create();
        // A null proxy means no request is made and resultCallback gets no call at all, not even a
        // failure.
        if (updateInterface != null) {
            updateInterface.checkUpdate(context.getPackageName(), "a", AppSystem.getVersionCode(context))
                    .enqueue(new BaseCallback2Impl<UpdateInfo>(context, UpdateInfo.class) {

                @Override
                public void onSuccess(int statusCode, UpdateInfo data) {
                    resultCallback.onUpdateSuccessResultCallback(data);
                }

                @Override
                public void onFailure(NetErrorKind errorkind, String msg) {
                    // errorkind and msg are not forwarded, so every kind of failure looks the same
                    // to the caller.
                    resultCallback.onUpdateFailureResultCallback();
                }
            });
        }
    }
}
