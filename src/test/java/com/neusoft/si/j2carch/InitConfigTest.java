package com.neusoft.si.j2carch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.neusoft.si.j2clib.base.entity.AppConfigEntity;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.quarotra.neusoft.si.j2cstarter.StdStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InitConfigTest {

    @Test
    public void unpacksBundleAndReadsConfigs() {
        J2CInitManager manager = J2CInitManager.getInstance(RuntimeEnvironment.getApplication());
        manager.initOnPermissionPassed("DEPLOY_TYPE_ZIP", "www2", true, "config/j2cconfig.json", "appconfig.json", "app.zip");

        assertTrue(new File(manager.getStorageInitPath(), "index.html").isFile());
        assertEquals(StdStarter.class, manager.getStarter().getClazz());
        AppConfigEntity config = manager.getAppconfig();
        assertEquals("http://127.0.0.1:" + config.getPort() + "/index.html", config.getIndexAddr());
        assertEquals("#1E88E5", config.getNaviStyle().getNaviColor());
    }
}
