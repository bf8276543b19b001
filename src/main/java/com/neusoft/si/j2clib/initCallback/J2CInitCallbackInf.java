/*
 * Base class for init callbacks: subclasses must implement onPermissionAllPassed, while
 * onDestroyed does nothing unless it is overridden.
 */
package com.neusoft.si.j2clib.initCallback;

import android.content.Context;

/**
 * 初始化过程回调：权限检查通过后与启动页销毁时调用
 */
public abstract class J2CInitCallbackInf {

    public abstract void onPermissionAllPassed(Context context, boolean isFirstStart);

    public void onDestroyed(Context context) {
    }
}
