/*
 * Application-start callback that initialises the Eldero Weex SDK and clears any login flag left
 * in the plugin's preferences, so a flag left from an earlier run is not reported on the first
 * resume.
 */
package com.quarotra.neusoft.si.j2cplugin_eldero.acb;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.eldero.android.weexlib.ElderoWeex;
import com.neusoft.si.j2clib.applicationcallback.J2CApplicationCallbackInf;

public class J2CAcbEldero extends J2CApplicationCallbackInf {

    private final static String TAG = "J2CAcbHanweb";

    @Override
    public void bindOnCreate(Context mContext) {
        Log.d(TAG, "[ExampleApplication] onCreate, init Eldero SDK");
        // The cast requires the context given to bindOnCreate to be the Application itself.
        ElderoWeex.initJSSDK((Application) mContext, "http://service.example:7777", "", "", 0);
        mContext.getSharedPreferences("J2CPluginHanweb", 0).edit().remove("ElderoWeexLogin").apply();
    }

    @Override
    public void bindOnTerminate() {

    }
}
