/*
 * Checks, under Robolectric, single native services that a web page calls through
 * AppHost.callNative, each by its visible effect: a toast, a started intent, window flags,
 * title-bar views, or the javascript: callback URL read back with AppHost.lastUrl. Most tests open
 * the AppSiWebViewActivity route on /index.html and act on the page on top of that activity's
 * stack. Callbacks are checked either as whole URLs or, where the JSON holds many fields, by
 * prefix and substrings.
 */
package com.neusoft.si.j2clib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.neusoft.sdk.utils.MerinUtil;
import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageServicesTest {


    /**
     * Opens the web activity route on /index.html and returns the page on top of its stack, the
     * root page right after opening.
     */
    private static TenView openRoot() {
        return AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html").getStack().peek();
    }

    @Test
    public void showToastAndFetchParam() {
        AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html");
        // Navigates a second time, with extras URL, PARAM and PAGE_ID; the page started from this
        // request is the one whose fetchParam later answers with the PARAM JSON.
        ARouter.getInstance().build("/j2cinstance/AppSiWebViewActivity").withString("URL", "/index.html")
                .withString("PARAM", "{\"id\":7}").withString("PAGE_ID", "detail").navigation();
        // startRequestedActivity starts the activity this navigation asked for, not the one opened
        // first, and its top page receives both native calls.
        TenView page = AppHost.startRequestedActivity(AppSiWebViewActivity.class).getStack().peek();
        AppHost.callNative(page, "Native.showToast", "{\"param\":\"hello\"}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        AppHost.callNative(page, "Native.fetchParam", "{}");
        // fetchParam answers with the PARAM extra inserted as is: {"id":7} appears unquoted inside
        // onFetchParamSuccessed(...).
        assertEquals("javascript:J2C.onFetchParamSuccessed({\"id\":7})", AppHost.lastUrl(page));
    }

    @Test
    public void openInBrowserNeedsABrowser() {
        TenView root = openRoot();
        // While no activity resolves an ACTION_VIEW intent for the URL, the call only shows the
        // asserted toast.
        AppHost.callNative(root, "Native.openInBrowser", "{\"url\":\"https://example.org/\"}");
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());

        // Registers a fake browser for exactly this VIEW intent, so the package manager resolves
        // it on the second call.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);
        AppHost.callNative(root, "Native.openInBrowser", "{\"url\":\"https://example.org/\"}");
        // The second call starts a chooser rather than the browser itself; its EXTRA_INTENT wraps
        // a VIEW intent with the same URI.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void appInfoAndInstalledApps() {
        TenView root = openRoot();
        AppHost.callNative(root, "Native.getAppInfo", "{}");
        String info = AppHost.lastUrl(root);
        // Checked by prefix and substrings, so the order of fields in the JSON does not matter;
        // the keys must match the capitalization shown, VersionCode and VersionName included.
        assertTrue(info, info.startsWith("javascript:J2C.onGetAppInfoCallbackSuccessed({"));
        assertTrue(info, info.contains("\"appId\":\"com.neusoft.yb.shandong.linyi\""));
        assertTrue(info, info.contains("\"VersionCode\":802"));
        assertTrue(info, info.contains("\"VersionName\":\"3.9.6\""));

        // isAppInstalled answers exists true for the app id reported by getAppInfo above and false
        // for an unknown id.
        AppHost.callNative(root, "Native.isAppInstalled", "{\"appId\":\"com.neusoft.yb.shandong.linyi\"}");
        assertEquals("javascript:J2C.onIsAppInstalledCallback({\"exists\":true})", AppHost.lastUrl(root));
        AppHost.callNative(root, "Native.isAppInstalled", "{\"appId\":\"no.such.app\"}");
        assertEquals("javascript:J2C.onIsAppInstalledCallback({\"exists\":false})", AppHost.lastUrl(root));
    }

    @Test
    public void clearCacheAndKeepScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MerinUtil.genRuntimePermissions(RuntimeEnvironment.getApplication()));
        TenView root = openRoot();
        AppHost.callNative(root, "Native.clearCache", "{}");
        // The test does not assert at once but waits with AppHost.runUntil until the shadow web
        // view reports that clearCache was called.
        AppHost.runUntil(() -> shadowOf(root.getTenWebView()).wasClearCacheCalled());

        AppHost.callNative(root, "Native.requestKeepScreen", "{\"isKeepScreenOn\":true}");
        // Reads the window flags of the hosting activity: true sets FLAG_KEEP_SCREEN_ON and false
        // clears it again.
        int flags = ((android.app.Activity) root.getContext()).getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        AppHost.callNative(root, "Native.requestKeepScreen", "{\"isKeepScreenOn\":false}");
        flags = ((android.app.Activity) root.getContext()).getWindow().getAttributes().flags;
        assertFalse((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void replacedBackActionGoesToThePage() {
        AppSiWebViewActivity activity = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html");
        TenView root = activity.getStack().peek();
        // After replaceBackBtnAction the back key is handed to the page as onCustomBackAction with
        // the page id 'root', and the activity does not finish.
        AppHost.callNative(root, "Native.replaceBackBtnAction", "{}");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:J2C.onCustomBackAction('root')", AppHost.lastUrl(root));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void titleBarRightButtonAndNaviStyle() {
        TenView root = openRoot();
        // Creates page a with a title, a right button and a navi style; naviColor #FF0000 becomes
        // the action bar's opaque 0xFFFF0000 background and naviTitleColor #00FF00 the title's
        // 0xFF00FF00 text colour.
        AppHost.callNative(root, "Native.createNewWebPage", "{\"pageId\":\"a\",\"url\":\"/index.html\",\"titleName\":\"详情\","
                + "\"rightName\":\"分享\",\"naviStyle\":{\"naviColor\":\"#FF0000\",\"naviTitleColor\":\"#00FF00\",\"naviBackTheme\":\"DARK\"}}");
        // The new page is read from the hosting activity's tenViewNow, since root still refers to
        // the first page.
        TenView page = ((AppSiWebViewActivity) root.getContext()).tenViewNow;
        assertEquals(0xFFFF0000, ((ColorDrawable) page.findViewById(R.id.action_bar_root).getBackground()).getColor());
        android.widget.TextView title = page.findViewById(R.id.textViewTitle);
        assertEquals("详情", title.getText().toString());
        assertEquals(0xFF00FF00, title.getCurrentTextColor());
        // Clicking the right-name view sends onRightNameClick to the new page, not to root.
        page.findViewById(R.id.tvRightName).performClick();
        assertEquals("javascript:J2C.onRightNameClick()", AppHost.lastUrl(page));
    }
}
