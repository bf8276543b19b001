/*
 * Camera permission check that performs no probe; test() reports success every time.
 */
package com.yanzhenjie.permission.checker;

import android.content.Context;

/**
 * Dummy test.
 *
 */
public class DummyCameraTest implements PermissionTest {

    private Context mContext;

    public DummyCameraTest(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean test() throws Throwable {
        return true;
    }
}
