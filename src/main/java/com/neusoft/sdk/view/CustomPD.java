/*
 * Waiting dialog built from a fixed layout with the theme passed in; it is not cancelable, so code
 * must dismiss it.
 */
package com.neusoft.sdk.view;

import android.app.Dialog;
import android.content.Context;

import com.neusoft.commbaiduface.R;

/**
 * 加载中对话框
 */
public class CustomPD extends Dialog {

    public CustomPD(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.module_face_view_wait_pd);
        setCancelable(false);
    }
}
