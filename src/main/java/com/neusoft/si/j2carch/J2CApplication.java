/*
 * Application entry that obtains the J2C init manager, initializes ARouter, then hands the manager
 * the asset path config/acbconfig.json and a fresh AcbEntity during onCreate. On terminate, the
 * manager's terminate hook runs before the platform teardown.
 */
package com.neusoft.si.j2carch;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.neusoft.si.j2clib.base.entity.AcbEntity;
import com.neusoft.si.j2clib.base.move.J2CInitManager;

public class J2CApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager is created before ARouter.init, so it exists before routing is set up.
        J2CInitManager.getInstance(this);
        ARouter.init(this);
        J2CInitManager.getInstance(this).readAndInvokeAcbInApplicationOnCreate("config/acbconfig.json", new AcbEntity());
    }

    @Override
    public void onTerminate() {
        J2CInitManager.getInstance(this).invokeAcbInApplicationOnTerminate();
        super.onTerminate();
    }
}
