// Stand-in for the Eldero SDK's toast helper.
package com.eldero.android.complat.utils;

import android.widget.Toast;

import com.eldero.android.weexlib.ElderoWeex;

public final class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(ElderoWeex.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
