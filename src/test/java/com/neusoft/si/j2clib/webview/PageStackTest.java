/*
 * Exercises the activity's stack of pages: opening pages on top, replacing the top one, popping
 * back to a page by id, plugin notifications on disposal, the getStack report, and how the back
 * key and the title back button choose between web history, popping and finishing. A fresh
 * activity is opened before every test, and the open helper always sends its call from the page on
 * top, so each new page lands above the most recent one.
 */
package com.neusoft.si.j2clib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;

import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    /**
     * Opened anew before each test; its stack starts with the single page whose pageId is 'root'.
     */
    private AppSiWebViewActivity activity;

    @Before
    public void open() {
        activity = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html");
    }


    private TenView top() {
        return activity.getStack().peek();
    }

    /**
     * Asks the top page to create a page whose id, title and query parameter p all equal pageId;
     * backType is passed through and decides how back behaves on the new page (NORMAL or DIRECT
     * below, empty elsewhere).
     */
    private void open(String pageId, String backType) {
        AppHost.callNative(top(), "Native.createNewWebPage",
                "{\"pageId\":\"" + pageId + "\",\"url\":\"/index.html?p=" + pageId + "\",\"titleName\":\"" + pageId + "\",\"backType\":\"" + backType + "\"}");
    }

    @Test
    public void createReplaceAndBackToPage() {
        TenView root = top();
        assertEquals("root", root.pageId);
        open("a", "");
        open("b", "");
        assertEquals(3, activity.getStack().size());
        assertEquals("b", activity.tenViewNow.pageId);
        // The new page loads /index.html?p=b, so its last URL ends with the query the helper
        // built.
        assertTrue(AppHost.lastUrl(activity.tenViewNow).endsWith("/index.html?p=b"));

        // replaceWebPage swaps the top page: the size stays 3 while the top changes from b to c,
        // which loads the absolute URL unchanged.
        AppHost.callNative(top(), "Native.replaceWebPage", "{\"pageId\":\"c\",\"url\":\"http://127.0.0.1:1/other.html\",\"naviStyle\":null}");
        assertEquals(3, activity.getStack().size());
        assertEquals("c", activity.tenViewNow.pageId);
        assertEquals("http://127.0.0.1:1/other.html", AppHost.lastUrl(activity.tenViewNow));

        // backToPage pops every page above root, taking the stack from 3 to 1 and leaving the very
        // same root object as tenViewNow.
        AppHost.callNative(top(), "Native.backToPage", "{\"toPageId\":\"root\"}");
        assertEquals(1, activity.getStack().size());
        assertEquals(root, activity.tenViewNow);
    }

    /**
     * Static so that RecordingPlugin, which the plugin manager creates from its class, can write
     * to it; the test that reads it clears it first.
     */
    static final List<String> pluginCalls = new ArrayList<>();

    /**
     * Records, by pageId, each page the plugin is registered on and each page disposed.
     */
    public static class RecordingPlugin extends J2CPluginInf {
        @Override
        public void registerWebviewFunc(Context context, TenWebView view) {
            pluginCalls.add("register " + view.getAttachedTenView().pageId);
        }

        @Override
        public void pluginOnTenViewDisposal(Context context, TenWebView tenWebView) {
            pluginCalls.add("dispose " + tenWebView.getAttachedTenView().pageId);
        }
    }

    @Test
    public void pluginsHearWhenTheirPageIsDisposed() {
        pluginCalls.clear();
        // Registered after the root page exists, so only page a's registration shows up; popping
        // back to root disposes a, giving exactly register then dispose.
        J2CInitManager.getInstance(activity).registerPlugin("rec", "rec", RecordingPlugin.class, null, null);
        open("a", "");
        AppHost.callNative(top(), "Native.backToPage", "{\"toPageId\":\"root\"}");
        assertEquals(List.of("register a", "dispose a"), pluginCalls);
    }

    @Test
    public void backToPageWithoutTargetOnlyWarns() {
        open("a", "");
        // Without toPageId the call only shows a toast and leaves both pages on the stack.
        AppHost.callNative(top(), "Native.backToPage", "{}");
        assertEquals("backToPage缺少必要参数，请检查！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.getStack().size());
    }

    @Test
    public void getStackAndSetCurPageId() {
        // setCurPageId renames root to home, so getStack lists it first under the new id, followed
        // by page a whose url is absolute on the local host.
        AppHost.callNative(top(), "Native.setCurPageId", "{\"pageId\":\"home\"}");
        open("a", "");
        AppHost.callNative(top(), "Native.getStack", "{}");
        String url = AppHost.lastUrl(top());
        assertTrue(url, url.startsWith("javascript:J2C.onGetStackSuccessed('[{\"id\":\"home\""));
        assertTrue(url, url.contains("{\"id\":\"a\",\"url\":\"http://127.0.0.1:"));
    }

    @Test
    public void backKeyWalksHistoryThenPopsThenCloses() {
        // With backType NORMAL the back key first goes back in web history while the page can go
        // back (one goBack, still 2 pages), then pops the page once history is empty, and on the
        // last page finishes the activity.
        open("a", "NORMAL");
        shadowOf(top().getTenWebView()).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(top().getTenWebView()).getGoBackInvocations());
        assertEquals(2, activity.getStack().size());

        shadowOf(top().getTenWebView()).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, activity.getStack().size());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBackButtonWithDirectPopsDespiteHistory() {
        // With DIRECT the title back button pops page a even though its web view can go back; the
        // check then reads root's web view, the only one left, which records no goBack.
        open("a", "DIRECT");
        shadowOf(top().getTenWebView()).setCanGoBack(true);
        top().findViewById(R.id.imageViewBack).performClick();
        assertEquals(0, shadowOf(activity.getStack().get(0).getTenWebView()).getGoBackInvocations());
        assertEquals(1, activity.getStack().size());
    }
}
