/*
 * Drives the requestNet native call against a local MockWebServer and checks both sides: the
 * request as the server recorded it and the onRequestNetSuccessed callback the page receives. A
 * new server is started before and shut down after each test, and the root page of a newly opened
 * activity sends every request. Each answer carries the serial number, a status object with code
 * and errormsg, the body, and then the response headers; error statuses and connection failures
 * come through the same callback.
 */
package com.neusoft.si.j2clib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RequestNetTest {

    /**
     * JUnit builds a new test instance, and so a new server, for each test, so queued responses
     * never carry over.
     */
    private final MockWebServer server = new MockWebServer();
    private TenView root;

    @Before
    public void open() throws Exception {
        server.start();
        root = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html").getStack().peek();
    }

    @After
    public void close() throws Exception {
        server.shutdown();
    }

    /** The page asks for a request and waits for J2C.onRequestNetSuccessed. */
    private String request(String method, String path, String extra) {
        // requestHeaders, and in extra requestQueries and requestBody, are JSON strings nested
        // inside the parameter JSON, hence the double escaping; extra must start with a comma when
        // it is not empty.
        AppHost.callNative(root, "Native.requestNet", "{\"serialNum\":\"n1\",\"requestMethod\":\"" + method
                + "\",\"requestUrl\":\"" + server.url(path) + "\",\"requestHeaders\":\"{\\\"X-Token\\\":\\\"t\\\"}\"" + extra + "}");
        return AppHost.awaitJ2C(root, "onRequestNetSuccessed");
    }

    @Test
    public void getWithHeadersAndQueriesAnswersJsonObject() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"a\":1}").addHeader("X-Rsp", "r"));
        // useAutoEncode false keeps the object body {"a":1} unencoded in the callback, and
        // requestQueries q=1 is appended to the path.
        String url = request("GET", "/api", ",\"requestQueries\":\"{\\\"q\\\":\\\"1\\\"}\",\"useAutoEncode\":false");
        assertTrue(url, url.startsWith("javascript:J2C.onRequestNetSuccessed(\"n1\",{\"code\":200,\"errormsg\":\"OK\"},{\"a\":1},{"));
        assertTrue(url, url.contains("\"X-Rsp\":\"r\""));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("GET", recorded.getMethod());
        assertEquals("/api?q=1", recorded.getPath());
        assertEquals("t", recorded.getHeader("X-Token"));
    }

    @Test
    public void postSendsBodyAndEncodesJsonArray() throws Exception {
        server.enqueue(new MockResponse().setBody("[1,2]"));
        String url = request("POST", "/post", ",\"requestBody\":\"{\\\"k\\\":\\\"v\\\"}\"");
        // Here useAutoEncode is not given, and the array body [1,2] comes back URL-encoded as
        // %5B1%2C2%5D.
        assertTrue(url, url.startsWith("javascript:J2C.onRequestNetSuccessed(\"n1\",{\"code\":200,\"errormsg\":\"OK\"},%5B1%2C2%5D,"));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("{\"k\":\"v\"}", recorded.getBody().readUtf8());
    }

    @Test
    public void putAnswersPlainTextAsString() throws Exception {
        server.enqueue(new MockResponse().setBody("plain ok"));
        String url = request("PUT", "/put", ",\"requestBody\":\"x\",\"useAutoEncode\":false");
        // A body that is not JSON is passed on as a quoted string.
        assertTrue(url, url.startsWith("javascript:J2C.onRequestNetSuccessed(\"n1\",{\"code\":200,\"errormsg\":\"OK\"},\"plain ok\","));
        assertEquals("PUT", server.takeRequest().getMethod());
    }

    @Test
    public void deleteCarriesBodyAndErrorStatusIsPassedOn() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("gone"));
        String url = request("DELETE", "/del", ",\"requestBody\":\"{\\\"id\\\":3}\",\"useAutoEncode\":false");
        // A 404 still arrives through the success callback with errormsg set to the response body,
        // and DELETE sends its body like POST.
        assertTrue(url, url.startsWith("javascript:J2C.onRequestNetSuccessed(\"n1\",{\"code\":404,\"errormsg\":\"gone\"},\"gone\","));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("DELETE", recorded.getMethod());
        assertEquals("{\"id\":3}", recorded.getBody().readUtf8());
    }

    @Test
    public void unreachableServerGives999() throws Exception {
        // Shutting the server down first makes the connection fail, reported as code 999 with an
        // error message whose text is not checked.
        server.shutdown();
        String url = request("GET", "/api", "");
        assertTrue(url, url.startsWith("javascript:J2C.onRequestNetSuccessed(\"n1\",{\"code\":999,\"errormsg\":\""));
    }
}
