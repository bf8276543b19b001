package com.quarotra.neusoft.si.j2cplugin_bdface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.neusoft.sdk.activity.FaceDetectExpActivity;
import com.neusoft.sdk.activity.FaceLivenessExpActivity;
import com.neusoft.sdk.activity.LoadingActivity;
import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cplugin_bdface.constants.PNConstants;
import com.quarotra.neusoft.si.j2cplugin_bdface.test.TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.FaceApiServer;

@RunWith(RobolectricTestRunner.class)
public class FacePluginTest {

    private FaceApiServer server;
    private AppSiWebViewActivity activity;
    private TenView root;

    @Before
    public void open() throws Exception {
        server = new FaceApiServer(FaceApiServer.PORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PNConstants.pns.toArray(new String[0]));
        activity = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html");
        root = activity.getStack().peek();
    }

    @After
    public void close() throws Exception {
        server.stop();
    }

    @Test
    public void syncSilentDetectionAnswersWithImages() {
        AppHost.callNative(root, "Native.openLivenessBdSync", "{\"scope\":\"si999999\"}");
        AppHost.startRequestedActivity(LoadingActivity.class);
        FaceDetectExpActivity face = AppHost.startRequestedActivity(FaceDetectExpActivity.class);
        String answer = AppHost.awaitJ2C(root, "onCompleteOpenLivenessBdSync");
        assertTrue(answer, answer.contains("bestImage0"));
        assertTrue(answer, answer.contains("error\\u0022\\u003a\\u0022\\u0022"));
        assertTrue(face.isFinishing());
    }

    @Test
    public void syncActionLivenessAnswersWithImages() {
        server.useActionLiveness("act01", "eye,mouth");
        AppHost.callNative(root, "Native.openLivenessBdSync", "{\"scope\":\"act01\"}");
        AppHost.startRequestedActivity(LoadingActivity.class);
        AppHost.startRequestedActivity(FaceLivenessExpActivity.class);
        assertTrue(AppHost.awaitJ2C(root, "onCompleteOpenLivenessBdSync").contains("bestImage0"));
    }

    /** The face screen's images come back to LoadingActivity, which uploads them. */
    private void completeAsyncFace(LoadingActivity loading) {
        ShadowActivity.IntentForResult face = AppHost.awaitStartedForResult(loading, AppHost.starts(FaceDetectExpActivity.class));
        FaceDetectExpActivity detect = AppHost.startRequestedActivity(FaceDetectExpActivity.class);
        AppHost.runUntil(detect::isFinishing);
        shadowOf(loading).receiveResult(face.intent, shadowOf(detect).getResultCode(), new Intent());
    }

    @Test
    public void asyncCompareUploadsAndAnswersResult() {
        server.issueToken("tk1");
        AppHost.callNative(root, "Native.openLivenessBdAsyn", "{\"token\":\"tk1\"}");
        completeAsyncFace(AppHost.startRequestedActivity(LoadingActivity.class));
        String answer = AppHost.awaitJ2C(root, "onCompleteOpenLivenessBdAsyn");
        assertTrue(answer, answer.contains("pass\\u0022\\u003atrue"));
        assertTrue(answer, answer.contains("acc\\u002dtk1\\u002d1"));
    }

    @Test
    public void refusedTokenAnswersTokenInvalid() {
        AppHost.callNative(root, "Native.openLivenessBdAsyn", "{\"token\":\"stolen\"}");
        AppHost.startRequestedActivity(LoadingActivity.class);
        assertTrue(AppHost.awaitJ2C(root, "onCompleteOpenLivenessBdAsyn").contains("token\\u65e0\\u6548"));
    }

    @Test
    public void testActivityByRouteRunsSyncDetection() {
        ARouter.getInstance().build("/bdface/TestActivity").navigation();
        TestActivity test = AppHost.startRequestedActivity(TestActivity.class);
        test.findViewById(R.id.btn_liveness).performClick();
        AppHost.startRequestedActivity(LoadingActivity.class);
        AppHost.startRequestedActivity(FaceDetectExpActivity.class);
        AppHost.runUntil(() -> "同步刷脸，活体检测通过".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deniedPermissionClosesLoadingScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        AppHost.callNative(root, "Native.openLivenessBdSync", "{\"scope\":\"si999999\"}");
        AppHost.answerPermissions(false);
        AppHost.runUntil(() -> "请开启相应权限".equals(ShadowToast.getTextOfLatestToast()));

        LoadingActivity loading = askForCamera();
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        assertEquals(1, request.requestedPermissions.length);
        loading.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertRefusedAndClosed(loading);
    }

    @Test
    public void cancelledPermissionRequestClosesLoadingScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        LoadingActivity loading = askForCamera();
        // the system's permission dialog was dismissed: no permissions, no results
        loading.onRequestPermissionsResult(shadowOf(loading).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertRefusedAndClosed(loading);
    }

    /** The face SDK's loading screen explains the missing camera permission; the user taps OK. */
    private static LoadingActivity askForCamera() {
        LoadingActivity loading = org.robolectric.Robolectric.buildActivity(LoadingActivity.class,
                new Intent().putExtra("type", com.neusoft.sdk.utils.FaceActionTypeEnum.SYNC_DETECT)).setup().get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("允许访问使用照相设备"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return loading;
    }

    private static void assertRefusedAndClosed(LoadingActivity loading) {
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("程序运行缺少必要权限，请先去设置中开启权限，再启动应用", shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(loading.isFinishing());
    }
}
