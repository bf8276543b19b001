/*
 * Adds nothing to AppTenView. The activity creates it only for the reserved root page id, so the
 * root page can be told apart by its type while still using the same inflated web view and
 * constructors.
 */
package com.quarotra.neusoft.si.j2cinstance.subs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;

/**
 * Root网页容器
 */
public class RootTenView extends AppTenView {

    public RootTenView(J2CContainerInterface j2CContainerInterface, Context context, JSONObject pageConfig) {
        super(j2CContainerInterface, context, pageConfig);
    }

    public RootTenView(Context context) {
        super(context);
    }

    public RootTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
