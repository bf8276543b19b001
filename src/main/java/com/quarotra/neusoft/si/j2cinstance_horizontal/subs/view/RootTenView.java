/*
 * A subclass of AppTenView that only forwards its three constructors, so it builds the same
 * inflated web view. Its distinct type lets a caller mark the root page apart from other pages.
 */
package com.quarotra.neusoft.si.j2cinstance_horizontal.subs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;

public class RootTenView extends AppTenView {

    public RootTenView(J2CContainerInterface container, Context context, JSONObject config) {
        super(container, context, config);
    }

    public RootTenView(Context context) {
        super(context);
    }

    public RootTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
