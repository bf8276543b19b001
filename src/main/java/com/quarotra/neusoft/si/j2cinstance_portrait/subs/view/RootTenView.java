/*
 * Adds nothing to AppTenView: each constructor hands its arguments straight to the parent, so a
 * root container gets the same AppTenWebView and client and differs only by its type.
 */
package com.quarotra.neusoft.si.j2cinstance_portrait.subs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;

public class RootTenView extends AppTenView {

    public RootTenView(J2CContainerInterface mJ2CContainerInterface, Context context, JSONObject args) {
        super(mJ2CContainerInterface, context, args);
    }

    public RootTenView(Context context) {
        super(context);
    }

    public RootTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
