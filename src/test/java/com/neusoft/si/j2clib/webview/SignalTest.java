/*
 * Checks how pages reach one another: a result sent to a page id in the same or another activity,
 * and broadcasts delivered to each page registered for a feature. Each test opens a fresh activity
 * and keeps its root page.
 */
package com.neusoft.si.j2clib.webview;

import static org.junit.Assert.assertEquals;

import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignalTest {

    private AppSiWebViewActivity activity;
    private TenView root;

    @Before
    public void open() {
        activity = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html");
        root = activity.getStack().peek();
    }


    @Test
    public void sendResultToPageInThisActivity() {
        AppHost.callNative(root, "Native.createNewWebPage", "{\"pageId\":\"a\",\"url\":\"/index.html\"}");
        // The whole parameter object, toPageId included, is delivered to the target page as
        // onReceiverResult.
        AppHost.callNative(activity.tenViewNow, "Native.sendResultToOtherPage", "{\"toPageId\":\"root\",\"v\":1}");
        assertEquals("javascript:J2C.onReceiverResult({\"toPageId\":\"root\",\"v\":1})", AppHost.lastUrl(root));
    }

    @Test
    public void sendResultToPageInAnotherContainer() {
        // A second activity is opened and its root renamed second, so the first activity's root
        // can address it across containers.
        AppSiWebViewActivity other = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html");
        TenView otherRoot = other.getStack().peek();
        AppHost.callNative(otherRoot, "Native.setCurPageId", "{\"pageId\":\"second\"}");
        AppHost.callNative(root, "Native.sendResultToOtherPage", "{\"toPageId\":\"second\",\"v\":2}");
        assertEquals("javascript:J2C.onReceiverResult({\"toPageId\":\"second\",\"v\":2})", AppHost.lastUrl(otherRoot));
    }

    @Test
    public void broadcastReachesEveryRegisteredPage() {
        // Each registration keeps its own serialNum, so one broadcast from page a reaches root
        // with s1 and a itself with s2, each carrying only the obj payload.
        AppHost.callNative(root, "Native.registerBroadcast", "{\"feature\":\"news\",\"serialNum\":\"s1\"}");
        AppHost.callNative(root, "Native.createNewWebPage", "{\"pageId\":\"a\",\"url\":\"/index.html\"}");
        TenView page = activity.tenViewNow;
        AppHost.callNative(page, "Native.registerBroadcast", "{\"feature\":\"news\",\"serialNum\":\"s2\"}");
        AppHost.callNative(page, "Native.sendBroadcast", "{\"feature\":\"news\",\"obj\":{\"n\":3}}");
        assertEquals("javascript:J2C.onBroadcastInvoked('s1',{\"n\":3})", AppHost.lastUrl(root));
        assertEquals("javascript:J2C.onBroadcastInvoked('s2',{\"n\":3})", AppHost.lastUrl(page));
    }
}
