/*
 * Launches the app by routing through ARouter to the web view activity at
 * "/j2cinstance/AppSiWebViewActivity". The page URL is the index address from the app
 * configuration, the title bar is hidden, the cp argument is forwarded unchanged as the "CP"
 * extra, and fade animations play during the transition.
 */
package com.quarotra.neusoft.si.j2cstarter;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.launcher.ARouter;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.starter.J2CStarterInf;

public class StdStarter extends J2CStarterInf {

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void start(Context context, int cp) {
        String INDEX_ADDR = J2CInitManager.getInstance(context).getAppconfig().getIndexAddr();
        ARouter.getInstance().build("/j2cinstance/AppSiWebViewActivity")
                .withString("URL", INDEX_ADDR)
                .withString("TITLE", "首页")
                .withBoolean("HIDDEN_TITLE", true)
                .withInt("LAUNCH_MODE", 98)
                .withInt("CP", cp)
                .withTransition(R.anim.j2cstarter_std_fade_in, R.anim.j2cstarter_std_fade_out)
                .navigation();
    }
}
