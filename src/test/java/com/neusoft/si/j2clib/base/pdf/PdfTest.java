/*
 * Drives the two PDF viewers through the page's native bridge under Robolectric and checks what
 * each one shows. A MockWebServer serves a hand-built two-page PDF. Each test calls Native.viewPdf
 * or Native.showPdfWithVid on the root page of the default web-view activity, starts the activity
 * that call requested, and waits until its page list holds one child per PDF page. open() gives
 * each test a started server and that root TenView, and close() shuts the server down.
 */
package com.neusoft.si.j2clib.base.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.sdk.utils.MerinUtil;
import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {

    /** Two landscape pages, as a PDF writer lays them out. */
    static final String PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n";

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own server with
     * an empty request queue.
     */
    private final MockWebServer server = new MockWebServer();
    private TenView root;

    @Before
    public void open() throws Exception {
        server.start();
        // Grants every permission MerinUtil.genRuntimePermissions lists before the page opens, so
        // each native call here runs with those permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MerinUtil.genRuntimePermissions(RuntimeEnvironment.getApplication()));
        // Only one page has been opened, so the top of the activity's page stack is its root page.
        root = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html").getStack().peek();
    }

    @After
    public void close() throws Exception {
        server.shutdown();
    }

    /**
     * Looks up the viewer's page container and blocks in AppHost.runUntil until it holds exactly
     * count children, then returns it for further checks.
     */
    private static LinearLayout awaitPages(PdfActivity pdf, int count) {
        LinearLayout pages = pdf.findViewById(R.id.layout_pdf_pages);
        AppHost.runUntil(() -> pages.getChildCount() == count);
        return pages;
    }

    @Test
    public void viewPdfFetchesWithHeadersAndQueriesAndShowsPages() throws Exception {
        // ISO-8859-1 maps each char of PDF to one byte, so the served body has exactly the bytes
        // of the string.
        server.enqueue(new MockResponse().setBody(new Buffer().writeString(PDF, StandardCharsets.ISO_8859_1))
                .addHeader("Content-Type", "application/pdf"));
        // requestHeaders, requestQueries and naviStyle are JSON strings nested inside the JSON
        // argument, which is why they are escaped twice; the query map is expected on the URL and
        // the header map on the request.
        AppHost.callNative(root, "Native.viewPdf", "{\"url\":\"" + server.url("/doc") + "\",\"titleName\":\"账单\","
                + "\"requestHeaders\":\"{\\\"X-P\\\":\\\"1\\\"}\",\"requestQueries\":\"{\\\"id\\\":\\\"9\\\"}\",\"rightName\":\"分享给好友或者保存到手机文件夹\","
                + "\"naviStyle\":\"{\\\"naviColor\\\":\\\"#123456\\\"}\"}");
        PdfActivity pdf = AppHost.startRequestedActivity(PdfActivity.class);
        awaitPages(pdf, 2);
        // The pages have already appeared at this point, so the fetch has happened and takeRequest
        // finds it recorded.
        RecordedRequest recorded = server.takeRequest();
        assertEquals("/doc?id=9", recorded.getPath());
        assertEquals("1", recorded.getHeader("X-P"));
        android.view.View bar = pdf.getSupportActionBar().getCustomView();
        assertEquals("账单", ((TextView) bar.findViewById(R.id.textViewTitle)).getText().toString());
        // naviColor #123456 has no alpha part, and the bar is expected to come out opaque as
        // 0xFF123456.
        assertEquals(0xFF123456, ((ColorDrawable) bar.findViewById(R.id.action_bar_root).getBackground()).getColor());

        assertEquals("分享给好友或者保存到手机文件夹", ((TextView) bar.findViewById(R.id.textViewExport)).getText().toString());
        // The export button is expected to start a chooser that wraps an ACTION_SEND intent, whose
        // EXTRA_STREAM is a content URI under the app's provider authority.
        bar.findViewById(R.id.textViewExport).performClick();
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.neusoft.yb.shandong.linyi.my.package.name.provider", shared.getAuthority());
        // Reading the shared URI through the content resolver must give back bytes that start with
        // the PDF header, so the shared file holds the downloaded document.
        assertTrue(new String(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(shared).readAllBytes(),
                StandardCharsets.ISO_8859_1).startsWith("%PDF-1.4"));
    }

    @Test
    public void showPdfWithVidAnswersThenOpensLocalFile() throws Exception {
        // Without a vid the call is expected to answer the page at once with an error of param
        // missing and to open no viewer.
        AppHost.callNative(root, "Native.showPdfWithVid", "{\"titleName\":\"t\"}");
        AppHost.runUntil(() -> AppHost.lastUrl(root).contains("onShowPdfWithVidCallBack"));
        assertEquals("javascript:J2C.onShowPdfWithVidCallBack({\"error\":\"param missing\"})", AppHost.lastUrl(root));

        // The path is only named here and does not exist yet, so the second call is expected to
        // report that the vid file does not exist.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v.pdf");
        AppHost.callNative(root, "Native.showPdfWithVid", "{\"titleName\":\"t\",\"vid\":\"" + file + "\"}");
        AppHost.runUntil(() -> AppHost.lastUrl(root).contains("vid file not existing"));

        // Once the file is written, the same call answers with an empty error and requests the
        // viewer, which then renders both pages.
        Files.write(file.toPath(), PDF.getBytes(StandardCharsets.ISO_8859_1));
        AppHost.callNative(root, "Native.showPdfWithVid", "{\"titleName\":\"t\",\"vid\":\"" + file + "\"}");
        AppHost.runUntil(() -> AppHost.lastUrl(root).equals("javascript:J2C.onShowPdfWithVidCallBack({\"error\":\"\"})"));
        awaitPages(AppHost.startRequestedActivity(PdfWithVidActivity.class), 2);
    }

    @Test
    public void fileThatIsNoPdfIsReported() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fake.pdf");
        // The file has a .pdf name but HTML content, so the viewer is expected to start, fail to
        // parse it, and report that with a toast.
        Files.write(file.toPath(), "<html>not a pdf</html>".getBytes(StandardCharsets.UTF_8));
        AppHost.callNative(root, "Native.showPdfWithVid", "{\"titleName\":\"t\",\"vid\":\"" + file + "\"}");
        PdfWithVidActivity pdf = AppHost.startRequestedActivity(PdfWithVidActivity.class);
        AppHost.runUntil(() -> "PDF文件无法打开".equals(ShadowToast.getTextOfLatestToast()));
        // No page views are added when the document cannot be opened.
        assertEquals(0, ((LinearLayout) pdf.findViewById(R.id.layout_pdf_pages)).getChildCount());
    }
}
