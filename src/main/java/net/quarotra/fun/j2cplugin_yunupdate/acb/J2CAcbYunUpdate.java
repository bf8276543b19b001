/*
 * Application lifecycle hook for the update plugin: creation initialises YunUpdateUtil with the
 * given context, and termination does nothing.
 */
package net.quarotra.fun.j2cplugin_yunupdate.acb;

import android.content.Context;

import com.neusoft.si.j2clib.applicationcallback.J2CApplicationCallbackInf;

import net.quarotra.fun.j2cplugin_yunupdate.utils.YunUpdateUtil;

public class J2CAcbYunUpdate extends J2CApplicationCallbackInf {
    @Override
    public void bindOnCreate(Context context) {
        YunUpdateUtil.init(context);
    }

    @Override
    public void bindOnTerminate() {

    }
}
