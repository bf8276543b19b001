/*
 * Tests the login, user-info and refresh-token native calls against the SDK's own screens, and the
 * upload module's choose-and-upload flow against a local upload server. Before each test the
 * plugin's permissions are granted and a web activity is opened. The login helper fills or leaves
 * the login screen, then pauses and resumes the web activity and idles the main looper before
 * reading the JSON object the page got through the named callback. The upload tests drive the
 * module directly on a plain activity and feed the picker result back by hand.
 */
package com.quarotra.neusoft.si.j2cplugin_eldero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.eldero.android.complat.jpaas.ConstantNew;
import com.eldero.android.weexlib.LoginActivity;
import com.eldero.android.weexlib.UserInfoActivity;
import com.eldero.android.weexlib.upload.UploadModule;
import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cplugin_eldero.constants.PNConstants;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class ElderoPluginTest {

    /**
     * Removed after each test; the upload server stores received files under it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppSiWebViewActivity activity;
    private TenView root;

    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PNConstants.pns.toArray(new String[0]));
        activity = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html");
        root = activity.getStack().peek();
    }


    /** The page asks to log in; the user signs in (or leaves) on the SDK's login screen. */
    private JSONObject login(boolean signIn) {
        AppHost.callNative(root, "Native.weexLogin", "{}");
        LoginActivity login = AppHost.startRequestedActivity(LoginActivity.class);
        if (signIn) {
            // These values come back in the callback and are checked in loginAnswersTheUser.
            login.loginname.setText("ann01");
            login.name.setText("Ann");
            login.mobile.setText("13800000000");
            login.email.setText("ann@example.org");
            login.login.performClick();
        } else {
            // Leaving with back instead of signing in answers code -1.
            login.onBackPressed();
        }
        assertTrue(login.isFinishing());
        // The answer is read only after the web activity is paused and resumed and the main looper
        // idled for up to a second; takeJ2CObject then parses the weexLoginSuccessed callback into
        // a JSON object.
        AppHost.pauseAndResume(activity);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return AppHost.takeJ2CObject(root, "weexLoginSuccessed");
    }

    @Test
    public void loginAnswersTheUser() {
        JSONObject user = login(true);
        assertEquals("0", user.getString("code"));
        assertEquals("ann01", user.getString("loginname"));
        assertEquals("Ann", user.getString("name"));
        assertEquals("13800000000", user.getString("mobile"));
        // usertype is not entered on the form, yet comes back as 1.
        assertEquals("1", user.getString("usertype"));
    }

    @Test
    public void leavingLoginAnswersNotSignedIn() {
        assertEquals("-1", login(false).getString("code"));
    }

    @Test
    public void userInfoScreen() {
        login(true);
        AppHost.callNative(root, "Native.weexUserInfo", "{}");
        // After answering code 0 the call has also requested the user info screen, which the test
        // then starts.
        assertEquals("0", AppHost.takeJ2CObject(root, "weexUserInfoSuccessed").getString("code"));
        AppHost.startRequestedActivity(UserInfoActivity.class);
    }

    @Test
    public void refreshTokenThenDeadSessionLogsOut() {
        login(true);
        AppHost.callNative(root, "Native.weexRefreshToken", "{}");
        JSONObject fresh = AppHost.takeJ2CObject(root, "weexRefreshTokenSuccessed");
        assertEquals("0", fresh.getString("code"));

        // the session ends on the platform side
        com.eldero.android.complat.utils.SPUtils.init().remove("userinfo");
        // With the stored userinfo entry removed, the second refresh answers code 1 and the
        // asserted message.
        AppHost.callNative(root, "Native.weexRefreshToken", "{}");
        JSONObject dead = AppHost.takeJ2CObject(root, "weexRefreshTokenSuccessed");
        assertEquals("1", dead.getString("code"));
        assertEquals("刷新token失败，已退出登录", dead.getString("msg"));
    }

    /** Weex's part: the module on an activity, its chooseFile called by the page script. */
    private Map<?, ?> chooseAndUpload(Activity host, Uri picked) {
        // The module gets an instance built on the host activity, which is the activity that
        // starts the file picker.
        UploadModule module = new UploadModule();
        module.mWXSDKInstance = new WXSDKInstance(host);
        // A one-element array lets the lambda store the callback data; runUntil below waits for it
        // to be set.
        Object[] result = {null};
        module.chooseFile(data -> result[0] = data);
        ShadowActivity.IntentForResult picker = AppHost.awaitStartedForResult(host, i -> Intent.ACTION_GET_CONTENT.equals(i.getAction()));
        // A null Uri gives RESULT_CANCELED with no data; otherwise RESULT_OK with the picked
        // file's Uri.
        module.onActivityResult(picker.requestCode, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picked == null ? null : new Intent().setData(picked));
        AppHost.runUntil(() -> result[0] != null);
        return (Map<?, ?>) result[0];
    }

    @Test
    public void uploadModuleUploadsThePickedFile() throws Exception {
        // UploadServer listens on its fixed PORT, so the test first checks the base URL the module
        // is configured with.
        assertEquals("http://service.example:7777", ConstantNew.JPAAS_URL);
        // Received files end up under uploads in the temporary folder, which the last content
        // assertion reads back.
        UploadServer server = new UploadServer(UploadServer.PORT, folder.newFolder("uploads"));
        try {
            File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
            Files.write(pdf.toPath(), "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            Map<?, ?> result = chooseAndUpload(host, Uri.fromFile(pdf));
            assertEquals(0, result.get("code"));
            // The answer's data is an org.json object, not a fastjson one, and names the uploaded
            // file.
            assertEquals("report.pdf", ((org.json.JSONObject) result.get("data")).getString("filename"));
            assertEquals("%PDF-1.4 report", new String(Files.readAllBytes(new File(folder.getRoot(), "uploads/report.pdf").toPath()), StandardCharsets.UTF_8));

            // A cancelled pick is checked through its msg value only.
            assertEquals("用户已取消", chooseAndUpload(host, null).get("msg"));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port taken for the next
            // test.
            server.stop();
        }
    }

    @Test
    public void uploadModuleReportsAFailedUpload() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // no upload server is listening
        Map<?, ?> result = chooseAndUpload(host, Uri.fromFile(pdf));
        // With nothing listening on the upload address the module answers code -1 and the failure
        // message.
        assertEquals(-1, result.get("code"));
        assertEquals("文件保存到云端失败！", result.get("msg"));
    }
}
