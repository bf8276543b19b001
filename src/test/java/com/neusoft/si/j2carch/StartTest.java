/*
 * Robolectric tests of the app's start path: the launcher's privacy dialog and permission request,
 * the CoreService HTTP server that serves the unpacked web bundle, the web page that loads its
 * index, and the hot update check at start. Each test plays the system's part through AppHost,
 * starting the activities and services the app requests and answering its dialogs, and uses
 * runUntil while the app's own threads work. Tests that start CoreService call onDestroy
 * themselves at the end so its server does not outlive the test. The hot update tests share
 * prepareLaterStart and startAndReadIndex to stage a later start and read back the index page.
 */
package com.neusoft.si.j2carch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.neusoft.si.j2clib.base.activitys.J2CSiActivity;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.quarotra.http.CoreService;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.sdk.utils.MerinUtil;
import com.neusoft.si.j2clib.base.util.HashUtil;
import com.neusoft.si.j2clib.base.util.SPHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app from its launcher to its index page. README's start command runs this class; it prints
 * what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {


    @Test
    public void startsFromLauncherToIndexPage() throws Exception {
        // Building the launcher shows the privacy dialog; accepting it leads to the permission
        // request that answerPermissions grants.
        InitialActivity launcher = Robolectric.buildActivity(InitialActivity.class).setup().get();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.answerPermissions(true);
        // The app config must be loaded before looking for the launcher's jump thread.
        AppHost.runUntil(() -> J2CInitManager.getInstance(null).getAppconfig() != null);
        // the launcher's 1 s wait before the jump runs on a thread of its own, not the UI thread
        assertTrue(otherThreadRuns(InitialActivity.class));
        // The launcher asks for CoreService, and the test creates and starts it as the system
        // would.
        CoreService service = AppHost.startRequestedService(CoreService.class);
        // Each pass moves the main looper's clock on by half a second so the launcher's delayed
        // work comes due; peeking leaves the start queued for startRequestedActivity to take
        // below.
        AppHost.runUntil(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && AppHost.starts(AppSiWebViewActivity.class).test(next);
        });

        AppSiWebViewActivity page = AppHost.startRequestedActivity(AppSiWebViewActivity.class);
        String index = J2CInitManager.getInstance(page).getAppconfig().getIndexAddr();
        // Right after start the root page is the top of the page stack.
        TenWebView root = page.getStack().peek().getTenWebView();
        String loaded = shadowOf(root).getLastLoadedUrl();
        assertEquals(index, loaded);
        // the cover stays until the root page reports it has loaded
        assertEquals(View.VISIBLE, page.cimg.getVisibility());
        // Reports full progress to the chrome client, as the web view does once the index has
        // loaded.
        shadowOf(root).getWebChromeClient().onProgressChanged(root, 100);
        assertEquals(View.GONE, page.cimg.getVisibility());
        assertEquals(root, page.tenViewNow.getTenWebView());

        String html;
        // Fetches the index over HTTP to show that CoreService serves the bundle at the configured
        // address.
        try (InputStream in = new URL(index).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("<title>J2C</title>"));
        // The launcher finishes once it has handed over to the web page.
        AppHost.runUntil(launcher::isFinishing);
        System.out.println("on screen: " + page.getClass().getName());
        System.out.println("web view loaded: " + loaded);
        System.out.println("served by CoreService: " + html.length() + " bytes of " + index);
        // Stops CoreService's server so later tests can start their own.
        service.onDestroy();
    }

    @Test
    public void decliningPrivacyClosesActivitiesAndStopsServer() throws Exception {
        // The bundle is unpacked and the configs are read without the launcher, so the server is
        // already up when the privacy dialog appears.
        J2CInitManager manager = J2CInitManager.getInstance(RuntimeEnvironment.getApplication());
        manager.initOnPermissionPassed("DEPLOY_TYPE_ZIP", "www2", true, "config/j2cconfig.json", "appconfig.json", "app.zip");
        CoreService service = AppHost.startRequestedService(CoreService.class);
        URL index = new URL(manager.getAppconfig().getIndexAddr());
        AppHost.runUntil(() -> AppHost.answers(index.toString()));

        InitialActivity launcher = Robolectric.buildActivity(InitialActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(launcher.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The shadow only records stopSelf, so onDestroy is called here, after which the index URL
        // must stop answering.
        service.onDestroy();
        AppHost.runUntil(() -> !AppHost.answers(index.toString()));
    }

    @Test
    public void laterStartOnAnotherPortStopsTheOldServer() throws Exception {
        J2CInitManager manager = J2CInitManager.getInstance(RuntimeEnvironment.getApplication());
        // The first init unpacks the bundle and sets the first port.
        manager.initOnPermissionPassed("DEPLOY_TYPE_ZIP", "www2", true, "config/j2cconfig.json", "appconfig.json", "app.zip");
        CoreService service = AppHost.startRequestedService(CoreService.class);
        String first = manager.getAppconfig().getIndexAddr();
        AppHost.runUntil(() -> AppHost.answers(first));

        // the launcher runs again while the service lives: a new port, the same service started again
        manager.initOnPermissionPassed("DEPLOY_TYPE_ZIP", "www2", false, "config/j2cconfig.json", "appconfig.json", "app.zip");
        String second = manager.getAppconfig().getIndexAddr();
        // Hands the new start intent to the live service with start id 2, as a repeated
        // startService would.
        service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
        // The new address must answer and the old one must go quiet, so the old server is not left
        // running beside the new one.
        AppHost.runUntil(() -> AppHost.answers(second) && !AppHost.answers(first));
        service.onDestroy();
    }

    @Test
    public void backgroundWarningLeavesNoThreadBehind() {
        // A process list that marks this app as cached makes it look as if it is in the background
        // once the launcher stops.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(List.of(process));
        // Pausing and stopping the launcher triggers the background warning toast.
        Robolectric.buildActivity(InitialActivity.class).setup().pause().stop();
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("进入后台运行"));
        // After the warning no thread may still run code of J2CSiActivity's inner classes.
        AppHost.runUntil(() -> !otherThreadRuns(J2CSiActivity.class));
    }

    /** Whether a thread other than the UI thread is running code of type's inner classes. */
    private static boolean otherThreadRuns(Class<?> type) {
        // Checks each live thread except the caller for a stack frame whose class name is type's
        // name plus "$", which covers its nested and anonymous classes.
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> thread.getKey() != Thread.currentThread()
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith(type.getName() + "$")));
    }

    /** A later start: the bundle was unpacked before and the permissions are granted. */
    private J2CInitManager prepareLaterStart(String updateHtml, boolean md5Matches) throws Exception {
        J2CInitManager manager = J2CInitManager.getInstance(RuntimeEnvironment.getApplication());
        // The first init unpacks the bundle, so appconfig.json and index.html exist under the init
        // path.
        manager.initOnPermissionPassed("DEPLOY_TYPE_ZIP", "www2", true, "config/j2cconfig.json", "appconfig.json", "app.zip");
        // Stores this build's COMPILENOW value, so the stored and built values match at the next
        // start.
        SPHelper.setSharePref(RuntimeEnvironment.getApplication(), "COMPILENOW", BuildConfig.COMPILENOW);
        // With permissions already granted, the launcher needs no permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MerinUtil.genRuntimePermissions(RuntimeEnvironment.getApplication()));

        // The update archive holds the current appconfig.json and a new index.html, written to
        // app.zip in the zipped-storage directory.
        File update = new File(manager.getStorageZipedPath(), "app.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(update))) {
            zip.putNextEntry(new ZipEntry("appconfig.json"));
            zip.write(Files.readAllBytes(new File(manager.getStorageInitPath(), "appconfig.json").toPath()));
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(updateHtml.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject info = new JSONObject();
        // A match is the archive's own hash in lower case; otherwise a fixed 32-digit hex value is
        // stored that differs from it.
        info.put("md5", md5Matches ? HashUtil.md5(update).toLowerCase() : "0123456789abcdef0123456789abcdef");
        manager.setLastHotUpdateInfo(info);
        return manager;
    }

    private static String startAndReadIndex(J2CInitManager manager) throws IOException {
        // Starting the launcher runs the hot update check.
        Robolectric.buildActivity(InitialActivity.class).setup();
        // A toast, as on an md5 mismatch, or a CoreService start request shows the launcher has
        // got past the check.
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // Reads the unpacked index page from disk, not over HTTP.
        return new String(Files.readAllBytes(new File(manager.getStorageInitPath(), "index.html").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void hotUpdateWithMatchingMd5IsUnpackedAtStart() throws Exception {
        J2CInitManager manager = prepareLaterStart("<title>v2</title>", true);
        assertEquals("<title>v2</title>", startAndReadIndex(manager));
        // After a successful update the archive is deleted.
        assertFalse(new File(manager.getStorageZipedPath(), "app.zip").exists());
    }

    @Test
    public void hotUpdateWithOtherMd5IsLeftAlone() throws Exception {
        J2CInitManager manager = prepareLaterStart("<title>v2</title>", false);
        // On a mismatch the old index stays, the user sees the mismatch toast, and the archive is
        // kept.
        assertTrue(startAndReadIndex(manager).contains("<title>J2C</title>"));
        assertEquals("hotupdate md5 is not matched.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(manager.getStorageZipedPath(), "app.zip").exists());
    }
}
