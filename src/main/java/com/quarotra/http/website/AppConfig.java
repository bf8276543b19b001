/*
 * Registers a website serving files from the storage path J2CInitManager reports, so the AndServer
 * web server answers requests from that directory.
 */
package com.quarotra.http.website;

import android.content.Context;

import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.StorageWebsite;

public class AppConfig implements WebConfig {

    @Override
    public void onConfig(Context context, Delegate delegate) {
        String path = J2CInitManager.getInstance(context).getStorageInitPath();
        delegate.addWebsite(new StorageWebsite(path));
    }
}
