/*
 * Checks how the web-view container variants behave under Robolectric. It covers the splash cover,
 * full-screen video orientation in four instance activities, links with external app schemes, the
 * fragment container, and application and init callback classes loaded from JSON config.
 * Activities are opened by ARouter route or AppHost.openPage and observed through shadows of their
 * WebView, WebChromeClient and window flags. The static calls list is shared by the two recording
 * callback classes and the last test, and restart() clears it after each test so recordings never
 * carry into the next one.
 */
package com.neusoft.si.j2clib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.applicationcallback.J2CApplicationCallbackInf;
import com.neusoft.si.j2clib.base.entity.AcbEntity;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.initCallback.J2CInitCallbackInf;
import com.neusoft.si.j2clib.webview.views.TenView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContainerVariantsTest {

    /**
     * Static because the callback classes are created by J2CInitManager from their class names, so
     * the test holds no instance to read from; it records each callback as one string in call
     * order.
     */
    static final List<String> calls = new ArrayList<>();

    @After
    public void restart() throws Exception {
        calls.clear();
    }

    /**
     * Tests the FLAG_FULLSCREEN bit of the window's layout flags and ignores all other flags.
     */
    private static boolean fullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void splashControlKeepsCoverUntilPageAsks() {
        J2CInitManager manager = J2CInitManager.getInstance(RuntimeEnvironment.getApplication());
        // Loads the zip-deployed app config so getAppconfig() and its index address are available
        // for the route below.
        manager.initOnPermissionPassed("DEPLOY_TYPE_ZIP", "www2", true, "config/j2cconfig.json", "appconfig.json", "app.zip");
        // With splash control on, the cover is expected to stay up after the page loads until the
        // page itself asks for it to go.
        manager.getAppconfig().setUseSplashControl(true);
        // The route carries the URL, LAUNCH_MODE and CP extras; with these the activity is
        // expected to start full screen with its cover image cimg shown.
        ARouter.getInstance().build("/j2cinstance/AppSiWebViewActivity").withString("URL", manager.getAppconfig().getIndexAddr())
                .withInt("LAUNCH_MODE", 98).withInt("CP", com.neusoft.si.j2carch.R.drawable.welcom_bg_mb).navigation();
        TenBaseSiWebViewActivity activity = AppHost.startRequestedActivity(
                com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity.class);
        TenView root = activity.getStack().peek();
        assertTrue(fullScreen(activity));

        // Progress 100 stands for a finished page load; the cover stays visible here only because
        // splash control is on.
        shadowOf(root.getTenWebView()).getWebChromeClient().onProgressChanged(root.getTenWebView(), 100);
        assertEquals(View.VISIBLE, activity.cimg.getVisibility());
        // Native.requestSplashDismiss hides the cover and clears full screen in one step.
        AppHost.callNative(root, "Native.requestSplashDismiss", "{}");
        assertEquals(View.GONE, activity.cimg.getVisibility());
        assertFalse(fullScreen(activity));
    }

    @Test
    public void coverGoesWhenTheRootPageOfItsOwnIdHasLoaded() {
        J2CInitManager manager = J2CInitManager.getInstance(RuntimeEnvironment.getApplication());
        manager.initOnPermissionPassed("DEPLOY_TYPE_ZIP", "www2", true, "config/j2cconfig.json", "appconfig.json", "app.zip");
        // Same launch as above but with splash control off and a PAGE_ID of home.
        ARouter.getInstance().build("/j2cinstance/AppSiWebViewActivity").withString("URL", manager.getAppconfig().getIndexAddr())
                .withInt("LAUNCH_MODE", 98).withInt("CP", com.neusoft.si.j2carch.R.drawable.welcom_bg_mb).withString("PAGE_ID", "home").navigation();
        TenBaseSiWebViewActivity activity = AppHost.startRequestedActivity(
                com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity.class);
        TenView root = activity.getStack().peek();
        // Without splash control, the finished load of the root page is enough to hide the cover,
        // and that root page is the current page.
        shadowOf(root.getTenWebView()).getWebChromeClient().onProgressChanged(root.getTenWebView(), 100);
        assertEquals(View.GONE, activity.cimg.getVisibility());
        assertEquals(root, activity.tenViewNow);
    }

    /**
     * Plays a full-screen video and closes it in the activity opened by route; a null orientation
     * means the activity leaves its orientation alone.
     */
    private static TenBaseSiWebViewActivity playVideo(String route, Class<? extends TenBaseSiWebViewActivity> type,
                                                     Integer playing, Integer after, boolean fullScreenWhilePlaying) {
        TenBaseSiWebViewActivity activity = AppHost.openPage(route, type, "/index.html");
        // Kept so that a null expected orientation can be checked against the orientation the
        // activity had before playback.
        int before = activity.getRequestedOrientation();
        WebView web = activity.tenViewNow.getTenWebView();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        boolean[] hidden = {false};
        // The custom-view callback only records that the container asked the WebView to leave
        // full-screen video.
        chrome.onShowCustomView(new View(activity), () -> hidden[0] = true);
        // While a video shows, its container is visible and the web view is hidden.
        assertEquals(View.VISIBLE, activity.tenViewNow.getVideoContainerVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(playing == null ? before : playing, activity.getRequestedOrientation());
        assertEquals(fullScreenWhilePlaying, fullScreen(activity));

        // A back press during playback must ask the video to close through the callback instead of
        // leaving the page; the test then calls onHideCustomView itself, as the WebView would.
        activity.handleBackProcess();
        assertTrue(hidden[0]);
        chrome.onHideCustomView();
        assertEquals(View.GONE, activity.tenViewNow.getVideoContainerVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // After playback the requested orientation becomes the after value, or goes back to the
        // one recorded before when after is null, and full screen is always cleared.
        assertEquals(after == null ? before : after, activity.getRequestedOrientation());
        assertFalse(fullScreen(activity));
        return activity;
    }

    @Test
    public void videoInDefaultInstance() {
        // The default instance turns to landscape and full screen while playing, then returns to
        // an unspecified orientation.
        playVideo("/j2cinstance/AppSiWebViewActivity", com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity.class,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, true);
    }

    @Test
    public void portraitInstance() {
        // The portrait instance also plays in landscape but returns to portrait, and its page uses
        // the portrait instance's own AppTenWebView.
        TenBaseSiWebViewActivity activity = playVideo("/j2cinstance_portrait/AppSiWebViewActivity",
                com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity.AppSiWebViewActivity.class,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
        assertTrue(activity.tenViewNow.getTenWebView() instanceof com.quarotra.neusoft.si.j2cinstance_portrait.subs.webview.AppTenWebView);
    }

    @Test
    public void horizontalInstance() {
        // The horizontal instance leaves orientation alone and sets no full-screen flag for video,
        // but its window keeps the hide-navigation system UI flag.
        TenBaseSiWebViewActivity activity = playVideo("/j2cinstance_horizontal/AppSiWebViewActivity",
                com.quarotra.neusoft.si.j2cinstance_horizontal.subs.activity.AppSiWebViewActivity.class,
                null, null, false);
        assertTrue(activity.tenViewNow.getTenWebView() instanceof com.quarotra.neusoft.si.j2cinstance_horizontal.subs.webview.AppTenWebView);
        assertTrue((activity.getWindow().getAttributes().systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void landscapeInstance() {
        // The landscape instance likewise leaves orientation and full screen untouched during
        // playback.
        TenBaseSiWebViewActivity activity = playVideo("/j2cinstance_landscape/AppSiWebViewActivity",
                com.quarotra.neusoft.si.j2cinstance_landscape.subs.activity.AppSiWebViewActivity.class,
                null, null, false);
        assertTrue(activity.tenViewNow.getTenWebView() instanceof com.quarotra.neusoft.si.j2cinstance_landscape.subs.webview.AppTenWebView);
    }

    @Test
    public void payLinksLeaveTheWebView() {
        TenBaseSiWebViewActivity activity = AppHost.openPage("/j2cinstance_portrait/AppSiWebViewActivity",
                com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity.AppSiWebViewActivity.class, "/index.html");
        WebView web = activity.tenViewNow.getTenWebView();
        // A pay link with an external app scheme is taken out of the WebView:
        // shouldOverrideUrlLoading returns true and an activity is started with that URI as its
        // data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(activity).getNextStartedActivity().getDataString());
        // An ordinary http URL returns false, so the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/next.html"));

        TenBaseSiWebViewActivity landscape = AppHost.openPage("/j2cinstance_landscape/AppSiWebViewActivity",
                com.quarotra.neusoft.si.j2cinstance_landscape.subs.activity.AppSiWebViewActivity.class, "/index.html");
        WebView web2 = landscape.tenViewNow.getTenWebView();
        // The landscape instance handles its scheme the same way as the portrait instance.
        assertTrue(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, "alipays://platformapi/startapp?a=1"));
        assertEquals("alipays://platformapi/startapp?a=1", shadowOf(landscape).getNextStartedActivity().getDataString());
    }

    @Test
    public void fragmentContainerOpensPagesByRoute() {
        J2CInitManager.getInstance(RuntimeEnvironment.getApplication()).initOnPermissionPassed(
                "DEPLOY_TYPE_ZIP", "www2", true, "config/j2cconfig.json", "appconfig.json", "app.zip");
        // A plain FragmentActivity hosts the fragment, so the fragment has to work outside the
        // container activities.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TenBaseSiWebViewFragment fragment = new TenBaseSiWebViewFragment();
        Bundle args = new Bundle();
        args.putString(TenBaseSiWebViewFragment.INTENT_PARAM_URL, "http://127.0.0.1:1/index.html");
        args.putString(TenBaseSiWebViewFragment.INTENT_PARAM_TITLE, "tab");
        fragment.setArguments(args);
        // commitNow runs the transaction synchronously, so the root page has loaded its URL by the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("http://127.0.0.1:1/index.html", AppHost.lastUrl(fragment.tenViewNow));
        // the fragment's view is destroyed and made again, as on a return from the back stack
        TenView page = fragment.tenViewNow;
        // Detaching and attaching again destroys and recreates the fragment's view.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(page, fragment.tenViewNow);
        // The same TenView is reused after the view is recreated, and its parent holds it exactly
        // once rather than a second copy.
        assertEquals(1, ((android.view.ViewGroup) page.getParent()).getChildCount());

        // Opening a new page from the fragment is expected to start the default instance activity,
        // and the start is read from the application's shadow.
        AppHost.callNative(fragment.tenViewNow, "Native.createNewWebPage", "{\"pageId\":\"a\",\"url\":\"/detail.html\",\"titleName\":\"d\",\"naviStyle\":null}");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The relative url /detail.html is expected to be resolved into a full URL that ends with
        // that path, with the pageId passed on as PAGE_ID.
        assertTrue(started.getStringExtra("URL").endsWith("/detail.html"));
        assertEquals("a", started.getStringExtra("PAGE_ID"));
    }

    /**
     * Records bindOnCreate and bindOnTerminate together with its k parameter; the expected "create
     * v true" shows the manager fills mParam from acbParam and sets acbEntity before bindOnCreate
     * runs.
     */
    public static class RecordingAcb extends J2CApplicationCallbackInf {
        @Override
        public void bindOnCreate(Context context) {
            calls.add("create " + mParam.getString("k") + " " + (acbEntity != null));
        }

        @Override
        public void bindOnTerminate() {
            calls.add("terminate " + mParam.getString("k"));
        }
    }

    /**
     * Records the permission-passed flag and the destroy call; onDestroyed runs the base behaviour
     * first, then records.
     */
    public static class RecordingIcb extends J2CInitCallbackInf {
        @Override
        public void onPermissionAllPassed(Context context, boolean isFirstStart) {
            calls.add("passed " + isFirstStart);
        }

        @Override
        public void onDestroyed(Context context) {
            super.onDestroyed(context);
            calls.add("destroyed");
        }
    }

    @Test
    public void appAndInitCallbacksFromConfig() {
        J2CInitManager manager = J2CInitManager.getInstance(RuntimeEnvironment.getApplication());
        // The second entry names a class that does not exist; the expected list holds a single
        // create, so that entry is skipped without an exception reaching the test.
        manager.initAppCallbackConfigrationByJsonObj(JSONObject.parseObject(
                "{\"appCallbackList\":[{\"acbClazz\":\"" + RecordingAcb.class.getName() + "\",\"acbParam\":{\"k\":\"v\"}},{\"acbClazz\":\"no.Such\"}]}"));
        manager.invokeAcbInApplicationOnCreate(new AcbEntity());
        // Terminating the Application is expected to reach bindOnTerminate of every loaded app
        // callback.
        RuntimeEnvironment.getApplication().onTerminate();
        manager.initJ2cConfigrationByJsonObj(JSONObject.parseObject("{\"icbList\":[{\"icbClazz\":\"" + RecordingIcb.class.getName() + "\"}]}"));
        manager.invokeIcbOnPermissionPassed(true);
        manager.invokeIcbOnDestroyed();
        // The order checks that both callback kinds fire, each once, in the order the test
        // triggered them.
        assertEquals(List.of("create v true", "terminate v", "passed true", "destroyed"), calls);
    }
}
