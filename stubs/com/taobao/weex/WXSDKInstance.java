// Stand-in for Weex, the Eldero SDK's page engine (no registry serves it): the page instance a
// module belongs to.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
