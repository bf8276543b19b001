/*
 * Robolectric tests of the account plugin, reached both by page calls through AppHost and by the
 * ARouter provider service. Accounts, per-account user values, the login history and the chosen
 * account are state that later calls read back. ask sends one call and returns the JSON its named
 * J2C callback delivers. Calls that have no callback are followed with runUntil polls on the
 * stored state or on the page's last URL.
 */
package com.quarotra.neusoft.si.siaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.base.iproviders.common.ICommonProviderService;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SiAccountTest {

    private TenView root;

    @Before
    public void open() {
        // Only the top TenView is kept; every call and URL check goes through it.
        root = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html").getStack().peek();
    }


    /** The page calls handler and waits for the J2C function its answer arrives on. */
    private JSONObject ask(String handler, String json, String answer) {
        AppHost.callNative(root, handler, json);
        // The answer name must match the callback the handler uses; the expected spellings differ
        // from one call to the next (onGetAccountInfo, ongetUserInfo).
        return AppHost.takeJ2CObject(root, answer);
    }

    @Test
    public void saveAndGetAccountInfo() {
        AppHost.callNative(root, "Native.saveAccountInfo", "{\"accountId\":\"a1\",\"token\":\"t0\",\"refreshToken\":\"r0\",\"userName\":\"Ann\"}");
        // no answer comes back for this one: wait until it is written
        AppHost.runUntil(() -> "r0".equals(SiAccountCore.getInstance(root.getContext()).getRefreshTokenWithAccountName("a1")));
        // Overwrites a1's token and refresh token but sends no userName; the serialNum comes back
        // in the answer.
        JSONObject saved = ask("Native.saveAccountInfoWithCallback",
                "{\"accountId\":\"a1\",\"token\":\"t1\",\"refreshToken\":\"r1\",\"serialNum\":\"s1\"}", "onsaveAccountInfoWithCallback");
        assertEquals("s1", saved.getString("serialNum"));
        // The read merges both saves: t1 and r1 from the second, "Ann" from the first, so a save
        // without a name keeps the stored one.
        JSONObject info = ask("Native.getAccountInfo", "{\"accountId\":\"a1\",\"serialNum\":\"s2\"}", "onGetAccountInfo");
        assertEquals("t1", info.getString("token"));
        assertEquals("r1", info.getString("refreshToken"));
        assertEquals("Ann", info.getString("userName"));
    }

    @Test
    public void saveAndGetUserInfoKeys() {
        AppHost.callNative(root, "Native.saveUserInfo", "{\"accountId\":\"a1\",\"key\":\"phone\",\"val\":\"123\"}");
        ask("Native.saveUserInfoWithCallback", "{\"accountId\":\"a1\",\"key\":\"city\",\"val\":\"Linyi\",\"serialNum\":\"s1\"}", "onsaveUserInfoWithCallback");
        assertEquals("123", ask("Native.getUserInfo", "{\"accountId\":\"a1\",\"key\":\"phone\",\"serialNum\":\"g1\"}", "ongetUserInfo").getString("val"));
        assertEquals("Linyi", ask("Native.getUserInfo", "{\"accountId\":\"a1\",\"key\":\"city\",\"serialNum\":\"g2\"}", "ongetUserInfo").getString("val"));
        // For account a2 nothing was stored, and the answer is an empty string, not a missing key.
        assertEquals("", ask("Native.getUserInfo", "{\"accountId\":\"a2\",\"key\":\"city\",\"serialNum\":\"g3\"}", "ongetUserInfo").getString("val"));
    }

    @Test
    public void historyAndChosenAccountHeardByPages() {
        ask("Native.saveAccountInfoWithCallback", "{\"accountId\":\"a1\",\"userName\":\"Ann\",\"serialNum\":\"1\"}", "onsaveAccountInfoWithCallback");
        ask("Native.saveAccountInfoWithCallback", "{\"accountId\":\"a2\",\"userName\":\"Bob\",\"serialNum\":\"2\"}", "onsaveAccountInfoWithCallback");
        // Saving a1 again gives no second history entry: its name becomes "Anna" and it stays
        // ahead of a2.
        ask("Native.saveAccountInfoWithCallback", "{\"accountId\":\"a1\",\"userName\":\"Anna\",\"serialNum\":\"3\"}", "onsaveAccountInfoWithCallback");
        assertEquals("[{\"Anna\":\"a1\"},{\"Bob\":\"a2\"}]", ask("Native.getLogInHistory", "{\"serialNum\":\"h\"}", "onGetLogInHistory").getString("obj"));
        // Saving accounts does not select one; the logged-in id stays "PublicAccount".
        assertEquals("PublicAccount", ask("Native.getLogInAccountId", "{\"serialNum\":\"i\"}", "ongetLogInAccountId").getString("accountId"));

        // Subscribes to chooseAccount under serialNum b1, the id that the broadcast URL names.
        AppHost.callNative(root, "Native.registerBroadcast", "{\"feature\":\"chooseAccount\",\"serialNum\":\"b1\"}");
        AppHost.callNative(root, "Native.chooseAccount", "{\"accountId\":\"a2\"}");
        // The broadcast reaches the page as J2C.onBroadcastInvoked('b1', ...) with the chosen
        // account inside.
        AppHost.runUntil(() -> AppHost.lastUrl(root).startsWith("javascript:J2C.onBroadcastInvoked('b1',"));
        assertTrue(AppHost.lastUrl(root).contains("\"accountId\":\"a2\""));
        assertEquals("a2", ask("Native.getLogInAccountId", "{\"serialNum\":\"i\"}", "ongetLogInAccountId").getString("accountId"));

        // Logging out has no callback; the broadcast URL that carries "PublicAccount" shows the
        // reset.
        AppHost.callNative(root, "Native.logInOut", "{}");
        AppHost.runUntil(() -> AppHost.lastUrl(root).contains("PublicAccount"));
    }

    @Test
    public void saveWithoutUserNameKeepsTheHistoryName() {
        ask("Native.saveAccountInfoWithCallback", "{\"accountId\":\"u-1001\",\"userName\":\"张三\",\"serialNum\":\"1\"}", "onsaveAccountInfoWithCallback");
        // The second save has a refreshToken but no userName, and the history entry keeps the name
        // from the first save.
        ask("Native.saveAccountInfoWithCallback", "{\"accountId\":\"u-1001\",\"refreshToken\":\"r2\",\"serialNum\":\"2\"}", "onsaveAccountInfoWithCallback");
        assertEquals("[{\"张三\":\"u-1001\"}]", ask("Native.getLogInHistory", "{\"serialNum\":\"h\"}", "onGetLogInHistory").getString("obj"));
    }

    @Test
    public void jumpLoginPageOpensLoginAddress() {
        AppHost.callNative(root, "Native.jumpLoginPage", "{}");
        // The login page opens as a new AppSiWebViewActivity, which the host starts from the
        // request the call made.
        AppSiWebViewActivity login = AppHost.startRequestedActivity(AppSiWebViewActivity.class);
        assertEquals("loginPageId", login.getStack().peek().pageId);
        assertTrue(AppHost.lastUrl(login.getStack().peek()).endsWith("/index.html?page=login"));
    }

    @Test
    public void providerServiceThroughARouter() {
        // The same storage is reached without a page: the service is looked up by its route path
        // and cast to the common interface.
        ICommonProviderService service = (ICommonProviderService) ARouter.getInstance().build("/siaccount/ImplSiAccountProviderService").navigation();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Saves made here through the service are the ones the reads below return under the
        // "result" key.
        service.doService("saveAccountInfo", context, JSONObject.parseObject("{\"accountId\":\"p1\",\"token\":\"t\",\"userName\":\"Pat\"}"));
        service.doService("saveUserInfo", context, JSONObject.parseObject("{\"accountId\":\"p1\",\"key\":\"k\",\"val\":\"v\"}"));
        assertEquals("t", service.doService("getAccountInfo", context, JSONObject.parseObject("{\"accountId\":\"p1\"}")).getJSONObject("result").getString("token"));
        assertEquals("v", service.doService("getUserInfo", context, JSONObject.parseObject("{\"accountId\":\"p1\",\"key\":\"k\"}")).getJSONObject("result").getString("val"));
        // getLogInHistory accepts null parameters and answers with a JSON array, not an object.
        assertEquals("[{\"Pat\":\"p1\"}]", service.doService("getLogInHistory", context, null).getJSONArray("result").toJSONString());
        service.doService("chooseAccount", context, JSONObject.parseObject("{\"accountId\":\"p1\"}"));
        assertEquals("p1", service.doService("getLogInAccountId", context, null).getJSONObject("result").getString("accountId"));
        service.doService("logInOut", context, null);
        // After logInOut the chosen account p1 is dropped and the id falls back to
        // "PublicAccount".
        assertEquals("PublicAccount", service.doService("getLogInAccountId", context, null).getJSONObject("result").getString("accountId"));
        // A one-slot array lets the lambda store the answer. The assertion runs right after the
        // call, so it only passes if the callback runs before doServiceAsync returns.
        JSONObject[] async = {null};
        service.doServiceAsync("testCallback", context, result -> async[0] = result);
        assertEquals("TestCallback OK", async[0].getString("result"));
    }
}
