/*
 * Robolectric tests of the cloud update plugin. A page call to Native.yunupdate asks for
 * UpdateService, which the test then starts, and the service reads versions.json from a local
 * UpdateServer. Depending on the published vcode, and on whether the server is reachable, the
 * check opens UpdateActivity, shows a toast, or stops in silence once the launcher page is closed.
 * Each test that needs a server starts it in publish, and @After stops it.
 */
package net.quarotra.fun.j2cplugin_yunupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.activity.UpdateActivity;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class YunUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null in tests that never call publish, so no server listens and the check fails.
     */
    private UpdateServer server;
    private AppSiWebViewActivity activity;
    private TenView root;
    /**
     * The bytes served as app.apk, compared with the downloaded file after installation is
     * requested.
     */
    private final byte[] apk = "PK-apk-bytes".getBytes(StandardCharsets.UTF_8);

    @Before
    public void open() throws Exception {
        activity = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html");
        root = activity.getStack().peek();
    }

    @After
    public void close() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    /** The update server publishes vcode for this app. */
    private void publish(int vcode) throws Exception {
        File versions = folder.newFile("versions.json");
        // The list is keyed by package name. A vcode of 900 counts as newer than the installed
        // app, and 802 does not.
        Files.write(versions.toPath(), ("{\"com.neusoft.yb.shandong.linyi\":[{\"vcode\":" + vcode
                + ",\"vname\":\"3.9.7\",\"desc\":\"修复问题\",\"file\":\"app.apk\"}]}").getBytes(StandardCharsets.UTF_8));
        // Written next to versions.json under the name its "file" entry gives.
        Files.write(new File(folder.getRoot(), "app.apk").toPath(), apk);
        server = new UpdateServer(UpdateServer.PORT, versions);
    }

    /** The system runs the check service the app started; a newer version opens UpdateActivity. */
    private UpdateActivity checkFindsNewVersion() {
        AppHost.startRequestedService(UpdateService.class);
        // the service opens the dialog 1.5 s after the answer
        AppHost.runUntil(() -> {
            // Each poll moves the main looper on by 1.5 s so that the delayed opening of the
            // update screen can run.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            // peek does not consume the intent, so startRequestedActivity can still take it next.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        UpdateActivity update = AppHost.startRequestedActivity(UpdateActivity.class);
        // Tapping update starts the download; the caller checks for the toasts and dialogs that
        // follow.
        update.findViewById(R.id.btn_update).performClick();
        return update;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToInstaller() throws Exception {
        publish(900);
        // With the install permission already granted, no rationale dialog is shown and the
        // install intent follows the grant toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppHost.callNative(root, "Native.yunupdate", "{}");
        checkFindsNewVersion();
        AppHost.runUntil(() -> "允许应用内安装权限已赋予".equals(ShadowToast.getTextOfLatestToast()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The APK is passed through a content URI under the package name plus ".file.path.share".
        assertEquals("com.neusoft.yb.shandong.linyi.file.path.share", install.getData().getAuthority());
        // The download lies under the "SerialDownload" external files folder, in
        // download/SerialDownloadGetTask, named by the URI's last path segment.
        File downloaded = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("SerialDownload"),
                "download/SerialDownloadGetTask/" + install.getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void noNewerVersionSaysSo() throws Exception {
        publish(802);
        AppHost.callNative(root, "Native.yunupdate", "{}");
        AppHost.startRequestedService(UpdateService.class);
        AppHost.runUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unreachableServerSaysCheckFailed() {
        AppHost.callNative(root, "Native.yunupdate", "{}");
        AppHost.startRequestedService(UpdateService.class);
        AppHost.runUntil(() -> "检查更新失败，请检查您的网络连接".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void silentCheckWhenLauncherCloses() throws Exception {
        publish(802);
        // Closing the launcher makes the check silent. An up-to-date answer then stops the service
        // by itself, with no toast.
        J2CInitManager.getInstance(activity).invokeIcbOnDestroyed();
        UpdateService service = AppHost.startRequestedService(UpdateService.class);
        AppHost.runUntil(() -> shadowOf(service).isStoppedBySelf());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void decliningInstallRationaleExits() throws Exception {
        publish(900);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        // Even after the launcher is closed, a newer version still opens UpdateActivity. Only the
        // install permission is missing here.
        J2CInitManager.getInstance(activity).invokeIcbOnDestroyed();
        UpdateActivity update = checkFindsNewVersion();
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The rationale dialog is shown over UpdateActivity, which is not finishing yet.
        assertFalse(update.isFinishing());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请在设置中允许设备内安装应用.", shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the negative button posted; after it the page activity is finishing and
        // the denial toast is the latest.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals("允许应用内安装权限已被拒绝，请在设置中打开后重试", ShadowToast.getTextOfLatestToast());
    }
}
