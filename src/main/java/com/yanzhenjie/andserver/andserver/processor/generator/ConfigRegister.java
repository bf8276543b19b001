/*
 * Registers web configuration with a server register: a named WebConfig fills a fresh Delegate,
 * whose websites and multipart setting are then copied into the Register.
 */
package com.yanzhenjie.andserver.andserver.processor.generator;

import android.content.Context;

import com.quarotra.http.website.AppConfig;
import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.Website;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;
import com.yanzhenjie.andserver.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigRegister implements OnRegister {

    /**
     * Keyed by register name; only "default" is filled, with an AppConfig.
     */
    private Map<String, WebConfig> mMap;

    public ConfigRegister() {
        this.mMap = new HashMap<String, WebConfig>();
        this.mMap.put("default", new AppConfig());
    }

    @Override
    public void onRegister(Context context, String s, Register register) {
        // Any other name finds no config, so nothing is registered.
        WebConfig config = mMap.get(s);
        if (config != null) {
            Delegate delegate = Delegate.newInstance();
            config.onConfig(context, delegate);

            List<Website> websiteList = delegate.getWebsites();
            // Adapters are added in the delegate's list order; an empty list goes straight to the
            // multipart setting.
            if (!CollectionUtils.isEmpty(websiteList))
                for (Website website : websiteList)
                    register.addAdapter(website);
            register.setMultipart(delegate.getMultipart());
        }
    }
}
