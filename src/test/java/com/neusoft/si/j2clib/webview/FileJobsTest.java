/*
 * Exercises the file-related native bridge calls on the root page of the default instance. These
 * are multipart upload with and without a file, download into app storage, native key-value
 * storage across an Application restart, and the WebView file chooser. Each call is answered later
 * by a javascript:J2C.<callback>(...) URL loaded into the page, which the tests wait for with
 * AppHost.awaitJ2C or runUntil on lastUrl. The MockWebServer then shows what was actually sent.
 * open() keeps both the activity, for result delivery and finish, and its root TenView.
 */
package com.neusoft.si.j2clib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.neusoft.sdk.utils.MerinUtil;
import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {

    private final MockWebServer server = new MockWebServer();
    private AppSiWebViewActivity activity;
    private TenView root;

    @Before
    public void open() throws Exception {
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MerinUtil.genRuntimePermissions(RuntimeEnvironment.getApplication()));
        activity = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html");
        root = activity.getStack().peek();
    }

    @After
    public void close() throws Exception {
        server.shutdown();
    }

    @Test
    public void uploadFileSendsFilePartFieldsAndHeaders() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Files.write(file.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        server.enqueue(new MockResponse().setBody("{\"id\":5}"));
        // formID carries the local file path, name and fileName become the file part's headers,
        // and formData and requestHeaders are passed as JSON objects here.
        AppHost.callNative(root, "Native.uploadFile", "{\"serialNum\":\"u1\",\"requestUrl\":\"" + server.url("/up")
                + "\",\"formID\":\"" + file + "\",\"name\":\"img\",\"fileName\":\"p.jpg\",\"formData\":{\"who\":\"me\"},\"requestHeaders\":{\"X-A\":\"1\"}}");
        String url = AppHost.awaitJ2C(root, "onUploadFileNetSuccessed");
        // The status object is written as a literal, while the server's JSON body is URL-encoded
        // as the third argument: {"id":5} becomes %7B%22id%22%3A5%7D.
        assertTrue(url, url.startsWith("javascript:J2C.onUploadFileNetSuccessed('u1',{\"code\":200,\"errormsg\":\"OK\"},%7B%22id%22%3A5%7D,{"));
        RecordedRequest recorded = server.takeRequest();
        String body = recorded.getBody().readUtf8();
        assertEquals("1", recorded.getHeader("X-A"));
        // The multipart body must contain the file part with its field and file names and the
        // file's bytes, plus a separate part for each formData field.
        assertTrue(body, body.contains("name=\"img\"; filename=\"p.jpg\"") && body.contains("JPEGDATA"));
        assertTrue(body, body.contains("name=\"who\"") && body.contains("me"));

        // an answer that is no JSON reaches the page as a string
        server.enqueue(new MockResponse().setBody("saved ok"));
        AppHost.callNative(root, "Native.uploadFile", "{\"serialNum\":\"u3\",\"requestUrl\":\"" + server.url("/up")
                + "\",\"formID\":\"" + file + "\",\"name\":\"img\",\"fileName\":\"p.jpg\"}");
        AppHost.runUntil(() -> AppHost.lastUrl(root).contains("('u3',"));
        // A non-JSON body is first turned into the JSON string "saved ok" and then URL-encoded,
        // giving %22saved%20ok%22.
        assertTrue(AppHost.lastUrl(root), AppHost.lastUrl(root).contains(",%22saved%20ok%22,{"));
    }

    @Test
    public void uploadWithMissingParameterGivesMinusOne() {
        AppHost.callNative(root, "Native.uploadFile", "{\"serialNum\":\"u2\",\"requestUrl\":\"" + server.url("/up") + "\"}");
        // Without formID, name and fileName, nothing is sent and the page gets code -1 with two
        // empty objects.
        assertEquals("javascript:J2C.onUploadFileNetSuccessed('u2',{\"code\":-1,\"errormsg\":\"param missing\"},{},{})", AppHost.awaitJ2C(root, "onUploadFileNetSuccessed"));
    }

    @Test
    public void multipartWithoutFile() throws Exception {
        // An empty response body comes back to the page as the empty object {} in the third
        // argument.
        server.enqueue(new MockResponse().setBody(""));
        AppHost.callNative(root, "Native.uploadMultiPartFormDataWithoutFile", "{\"serialNum\":\"m1\",\"requestUrl\":\"" + server.url("/form")
                + "\",\"formData\":{\"a\":\"b\"}}");
        String url = AppHost.awaitJ2C(root, "onUploadMultiPartFormDataWithoutFileNetSuccessed");
        assertTrue(url, url.startsWith("javascript:J2C.onUploadMultiPartFormDataWithoutFileNetSuccessed('m1',{\"code\":200,\"errormsg\":\"OK\"},{},{"));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("name=\"a\""));
    }

    @Test
    public void downloadSavesFileWithItsTypeExtension() throws Exception {
        server.enqueue(new MockResponse().setBody("%PDF-1.4 data").addHeader("Content-Type", "application/pdf"));
        // Unlike the upload calls, requestHeaders is a JSON string here, so it is escaped twice.
        AppHost.callNative(root, "Native.downloadFile", "{\"serialNum\":\"d1\",\"requestUrl\":\"" + server.url("/f")
                + "\",\"requestHeaders\":\"{\\\"X-D\\\":\\\"2\\\"}\"}");
        String url = AppHost.awaitJ2C(root, "onDownloadFileNetSuccessed");
        // The download callback gives its code as a string and its last argument as the saved
        // file's path in single quotes.
        assertTrue(url, url.startsWith("javascript:J2C.onDownloadFileNetSuccessed('d1',{\"code\":\"200\",\"errormsg\":\"\"},'"));
        // Cuts out the path between the last ,' and the closing ') of the call, whose two
        // characters length - 2 drops.
        String path = url.substring(url.lastIndexOf(",'") + 2, url.length() - 2);
        // The file is saved under the app's SerialDownload external files directory, with an
        // extension taken from the application/pdf content type.
        assertTrue(path, path.startsWith(RuntimeEnvironment.getApplication().getExternalFilesDir("SerialDownload").getPath()) && path.endsWith(".pdf"));
        assertEquals("%PDF-1.4 data", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        assertEquals("2", server.takeRequest().getHeader("X-D"));
    }

    @Test
    public void downloadErrorCodeIsPassedOn() {
        server.enqueue(new MockResponse().setResponseCode(500));
        AppHost.callNative(root, "Native.downloadFile", "{\"serialNum\":\"d2\",\"requestUrl\":\"" + server.url("/f") + "\",\"requestHeaders\":\"{}\"}");
        // A 500 response is not turned into a generic error; its status reaches the page as the
        // code "500".
        assertTrue(AppHost.awaitJ2C(root, "onDownloadFileNetSuccessed").startsWith("javascript:J2C.onDownloadFileNetSuccessed('d2',{\"code\":\"500\",\"errormsg\":\"\"}"));
    }

    @Test
    public void nativeStorageOutlivesPageAndRestart() throws Exception {
        // The with-callback variant answers with the serialNum and a val that is itself a JSON
        // string holding an empty error.
        AppHost.callNative(root, "Native.saveNativeStorageWithCallback", "{\"key\":\"k\",\"val\":\"100%\",\"serialNum\":\"s1\"}");
        String saved = AppHost.awaitJ2C(root, "onsaveNativeStorageWithCallback");
        assertTrue(saved, saved.contains("\"serialNum\":\"s1\"") && saved.contains("\"val\":\"{\\\"error\\\":\\\"\\\"}\""));
        AppHost.callNative(root, "Native.saveNativeStorage", "{\"key\":\"k2\",\"val\":\"v2\"}");

        // Finishing the activity and running Application.onCreate again simulates a new process,
        // so the values read back must come from persistent storage rather than memory.
        activity.finish();
        // a new process: the Application starts again
        RuntimeEnvironment.getApplication().onCreate();
        root = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html").getStack().peek();
        AppHost.callNative(root, "Native.getNativeStorage", "{\"key\":\"k\",\"serialNum\":\"g1\"}");
        String got = AppHost.awaitJ2C(root, "onGetNativeStorageSuccessed");
        // The stored 100% comes back URL-encoded as 100%25.
        assertTrue(got, got.contains("\"serialNum\":\"g1\"") && got.contains("\"val\":\"100%25\""));
        AppHost.callNative(root, "Native.getNativeStorage", "{\"key\":\"k2\",\"serialNum\":\"g2\"}");
        AppHost.runUntil(() -> AppHost.lastUrl(root).contains("\"g2\""));
        assertTrue(AppHost.lastUrl(root).contains("\"val\":\"v2\""));
    }

    /**
     * Builds a bare FileChooserParams with the given mode and no accept types; its createIntent
     * returns null, yet the tests still expect an ACTION_GET_CONTENT picker to be started.
     */
    private static WebChromeClient.FileChooserParams chooser(int mode) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return mode; }
            @Override public String[] getAcceptTypes() { return new String[0]; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    /** The system content picker the page's file input opened. */
    private Intent awaitPicker() {
        // Waits for the activity to start an ACTION_GET_CONTENT intent for a result and returns
        // that intent, so the test can answer it.
        return AppHost.awaitStartedForResult(activity, intent -> Intent.ACTION_GET_CONTENT.equals(intent.getAction())).intent;
    }

    @Test
    public void fileChooserHandsPickedUrisToThePage() {
        Uri[][] got = {null};
        ValueCallback<Uri[]> callback = value -> got[0] = value;
        shadowOf(root.getTenWebView()).getWebChromeClient().onShowFileChooser(root.getTenWebView(), callback,
                chooser(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE));
        Intent picker = awaitPicker();

        Intent result = new Intent();
        // The picked URIs arrive as ClipData items; the callback is expected to receive all of
        // them in item order, so index 1 is the second URI.
        result.setClipData(android.content.ClipData.newRawUri("", Uri.parse("content://media/1")));
        result.getClipData().addItem(new android.content.ClipData.Item(Uri.parse("content://media/2")));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        assertEquals(2, got[0].length);
        assertEquals("content://media/2", got[0][1].toString());
    }

    @Test
    public void cancelledPickHandsNull() {
        // Starts with a non-null empty array so that assertNull proves the callback really ran and
        // was handed null on cancel.
        Uri[][] got = {new Uri[0]};
        shadowOf(root.getTenWebView()).getWebChromeClient().onShowFileChooser(root.getTenWebView(), value -> got[0] = value,
                chooser(WebChromeClient.FileChooserParams.MODE_OPEN));
        Intent picker = awaitPicker();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }
}
