/*
 * Robolectric tests of the face SDK's public calls and its network layer against local HTTP
 * servers. Callbacks record each outcome as one string in the events list, and each test waits
 * with AppHost.runUntil until the list reaches the expected size before checking it. Where two
 * calls can finish in either order, the test checks membership rather than position. One test
 * drives the face pages by starting each requested activity itself and handing results back. The
 * other two check the cookie an OkHttp 2 interceptor sends and how each kind of HTTP answer maps
 * to a success or an error kind.
 */
package com.neusoft.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.neusoft.commbaiduface.R;
import com.neusoft.sdk.activity.FaceDetectExpActivity;
import com.neusoft.sdk.activity.FaceLivenessExpActivity;
import com.neusoft.sdk.activity.LoadingActivity;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.bean.FaceConfigBean;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceCallBack;
import com.neusoft.sdk.manager.CommBDFaceHelper;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.manager.CommBDInitCallBack;
import com.neusoft.sdk.net.CommFaceNetInf;
import com.neusoft.sdk.net.ISCallback;
import com.neusoft.sdk.net.ISRestAdapter;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.net.helper.HttpCookieHelper;
import com.neusoft.si.base.net.https.HttpsConnect2Manager;
import com.neusoft.si.base.net.interceptor.BaseRetryInterceptor;
import com.neusoft.si.j2carch.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.FaceApiServer;

@RunWith(RobolectricTestRunner.class)
public class FaceSdkTest {

    /**
     * JUnit makes a new instance per test method, so each test starts empty; the waits count
     * entries, so each callback adds exactly one.
     */
    private final List<String> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();


    /**
     * One object takes both the result callbacks and the init callbacks, so every SDK call in the
     * tests reports into the same list.
     */
    private class Recorder extends CommBDFaceAgent implements CommBDFaceCallBack, CommBDInitCallBack {
        @Override public void onSyncSuccess(HashMap<String, String> images) { events.add("sync " + images.keySet()); }
        @Override public void onAsyncSuccess(CompareResultBean bean) { events.add("async " + bean.isPass() + " " + bean.getReskey()); }
        @Override public void onSuccess(FaceConfigBean config) { events.add("config " + config.getAccess()); }
        @Override public void onTokenError() { events.add("token"); }
        @Override public void onFail(String msg) { events.add("fail " + msg); }
        @Override public void onCancel() { events.add("cancel"); }
    }

    @Test
    public void publicCallsWithoutAPage() throws Exception {
        // The stub face API is stopped in finally, so a failed assertion does not leave the fixed
        // port bound for later tests.
        FaceApiServer server = new FaceApiServer(FaceApiServer.PORT);
        try {
            // With "tk" issued as the valid token, initAsync with it yields a config whose access
            // is acc-tk, while initSearch with "nope" ends in onTokenError.
            server.issueToken("tk");
            // Permissions are granted up front so no permission dialog has to be answered.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.neusoft.sdk.utils.MerinUtil.genRuntimePermissions(context));
            Recorder recorder = new Recorder();
            CommBDFaceHelper.initAsync(context, "tk", recorder);
            CommBDFaceHelper.initSearch(context, "nope", recorder);
            AppHost.runUntil(() -> events.size() == 2);
            assertTrue(events.toString(), events.contains("config acc-tk") && events.contains("token"));

            HashMap<String, String> images = new HashMap<>();
            images.put("env1", "AAAA");
            images.put("bestImage0", "/9j/AA==");
            // A compare with two images passes with reskey acc-tk-2, while a search with an empty
            // image map fails; both are awaited together as events three and four.
            CommBDFaceHelper.faceCompare(context, images, "acc-tk", recorder);
            CommBDFaceHelper.faceSearch(context, new HashMap<String, String>(), "acc-tk", recorder);
            AppHost.runUntil(() -> events.size() == 4);
            assertTrue(events.toString(), events.contains("async true acc-tk-2") && events.contains("fail 活体检测失败"));

            // search opens LoadingActivity, which starts FaceDetectExpActivity for a result; the
            // test builds that page from the recorded intent and returns its result code to the
            // loading page.
            CommBDFaceManager.search(context, recorder, "tk", "lic", "lic-file");
            LoadingActivity loading = AppHost.startRequestedActivity(LoadingActivity.class);
            ShadowActivity.IntentForResult face = AppHost.awaitStartedForResult(loading, AppHost.starts(FaceDetectExpActivity.class));
            FaceDetectExpActivity detect = Robolectric.buildActivity(FaceDetectExpActivity.class, face.intent).setup().get();
            AppHost.runUntil(detect::isFinishing);
            // An empty data Intent goes back with the detect page's own result code; the fifth
            // event must be a passing result with reskey acc-tk-1.
            shadowOf(loading).receiveResult(face.intent, shadowOf(detect).getResultCode(), new Intent());
            AppHost.runUntil(() -> events.size() == 5);
            assertEquals("async true acc-tk-1", events.get(4));

            // the offline calls take the calling activity
            android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            // detect starts FaceLivenessExpActivity and detectOffline starts
            // FaceDetectExpActivity, in that order as startRequestedActivity checks; only the
            // seventh event, the sync result listing its image keys, is asserted.
            CommBDFaceManager.detect(host, "lic", "lic-file", recorder);
            AppHost.startRequestedActivity(FaceLivenessExpActivity.class);
            CommBDFaceManager.detectOffline(host, "lic", "lic-file", 0, CameraTypeEnum.BACK, false, recorder);
            AppHost.startRequestedActivity(FaceDetectExpActivity.class);
            AppHost.runUntil(() -> events.size() == 7);
            assertEquals("sync [bestImage0]", events.get(6));
        } finally {
            server.stop();
        }
    }

    @Test
    public void okHttp2InterceptorSendsItsOneCookie() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.start();
        try {
            com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
            // decryptBody does nothing and refreshToken returns the response unchanged, so only
            // the cookie the interceptor was given is exercised.
            client.interceptors().add(new BaseRetryInterceptor(HttpCookieHelper.genCookie("SESSION", "s2", "127.0.0.1")) {
                @Override public void decryptBody(com.squareup.okhttp.Response response) { }
                @Override public com.squareup.okhttp.Response refreshToken(com.squareup.okhttp.Request request,
                        com.squareup.okhttp.Response response, com.squareup.okhttp.Interceptor.Chain chain) { return response; }
            });
            client.newCall(new com.squareup.okhttp.Request.Builder().url(server.url("/").toString()).build()).execute();
            // The Cookie header must hold exactly that one name=value pair.
            assertEquals("SESSION=s2", server.takeRequest().getHeader("Cookie"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void each403ExpiryRefreshesOnceThenErrorsAreDecoded() throws Exception {
        // Five queued answers, one per call: a plain 403, an empty JSON body, another plain 403, a
        // 403 with a percent-encoded Error header, and a body that is not JSON.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(403));
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(403));
        server.enqueue(new MockResponse().setResponseCode(403).addHeader("Error", "%E6%97%A0%E6%9D%83%E9%99%90"));
        server.enqueue(new MockResponse().setBody("not json"));
        // Binds the fixed FaceApiServer.PORT, not a random port, because the adapter is never
        // handed this server's URL.
        server.start(FaceApiServer.PORT);
        try {
            HttpsConnect2Manager.init(context, R.array.commsiface_http);
            ISRestAdapter<CommFaceNetInf> adapter = new ISRestAdapter<>(context, "face-api.example", CommFaceNetInf.class);
            adapter.setCookie(HttpCookieHelper.genCookie("SESSION", "s1", "127.0.0.1"));
            // Each call is awaited before the next one starts, so the n-th event answers the n-th
            // queued response; n is copied into an effectively final local for the lambda.
            for (int i = 0; i < 5; i++) {
                adapter.create().getSyncFaceConfig("s", "a", "pkg").enqueue(new ISCallback<FaceConfigBean>(context, FaceConfigBean.class) {
                    @Override public void onSuccess(int code, FaceConfigBean result) { events.add("ok"); }
                    @Override public void onFailure(NetErrorKind kind, String message) { events.add(kind + " " + message); }
                });
                int n = i + 1;
                AppHost.runUntil(() -> events.size() == n);
            }
            // Both plain 403s give the BUSINESS expiry message, the {} body parses as success, the
            // 403 with a header becomes an HTTP error with that header's text, and the unparsable
            // body becomes a CONVERSION error.
            assertEquals(List.of("BUSINESS 登录已过期，请重新登录", "ok", "BUSINESS 登录已过期，请重新登录", "HTTP 无权限",
                    "CONVERSION 未知错误"), events);
            // The first request carries the cookie set on the adapter, and five requests for five
            // calls show that no call sent a second request.
            assertEquals("SESSION=s1", server.takeRequest().getHeader("Cookie"));
            assertEquals(5, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }
}
