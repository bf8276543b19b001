/*
 * Robolectric tests that run the QR plugin from the web page's side through AppHost. In each test
 * the page calls Native.startQRCode, the camera permission is granted, and the ScannerActivity
 * that the page starts for a result is built from that same intent. One test passes a decoded
 * frame through the scanner view's result handler and reads the javascript: URL the page then
 * loads. The other presses back and checks that the page loads nothing new.
 */
package com.quarotra.neusoft.si.j2cplugin_qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.neusoft.si.j2carch.AppHost;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cplugin_qr.activity.ScannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class QrPluginTest {

    private AppSiWebViewActivity activity;
    private TenView root;

    @Before
    public void open() {
        activity = AppHost.openPage("/j2cinstance/AppSiWebViewActivity", AppSiWebViewActivity.class, "/index.html");
        // The top TenView of the page stack; native calls are made on it and its last loaded URL
        // is read back.
        root = activity.getStack().peek();
    }


    /** The page asks for a scan, the user grants the camera, the scanner opens. */
    private ShadowActivity.IntentForResult startScan() {
        // naviStyle is itself a JSON string nested in the outer JSON, so its quotes are escaped
        // twice.
        AppHost.callNative(root, "Native.startQRCode", "{\"titleName\":\"扫一扫\",\"naviStyle\":\"{\\\"naviColor\\\":\\\"#000000\\\"}\"}");
        AppHost.answerPermissions(true);
        // Waits for the started-for-result intent aimed at ScannerActivity; its intent is later
        // needed to route the result back.
        return AppHost.awaitStartedForResult(activity, AppHost.starts(ScannerActivity.class));
    }

    @Test
    public void scannedCodeGoesBackToThePage() throws Exception {
        ShadowActivity.IntentForResult scan = startScan();
        // Built from the intent the page started, so the scanner reads the same title and style
        // arguments the page sent.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        android.view.View bar = scanner.getSupportActionBar().getCustomView();
        assertEquals("扫一扫", ((TextView) bar.findViewById(R.id.textViewTitle)).getText().toString());
        // The six-digit colour #000000 carries no alpha, so it is checked as opaque black,
        // 0xFF000000.
        assertEquals(0xFF000000, ((ColorDrawable) bar.findViewById(R.id.action_bar_root).getBackground()).getColor());

        // the camera pipeline's part: a decoded frame reaches the scanner view's result handler
        ZXingScannerView view = (ZXingScannerView) ((ViewGroup) scanner.findViewById(com.quarotra.neusoft.si.j2cplugin_qr.R.id.content_frame)).getChildAt(0);
        // The handler sits in a private field, so reflection is used to hand the view a result
        // without a camera.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(view)).handleResult(new Result("HELLO-42 100%25", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());

        // The result is routed back by hand: receiveResult passes the scanner's result code and
        // data to the page activity.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // the web view percent-decodes a javascript: URL before it runs it
        assertEquals("javascript:J2C.onstartQRCodeSuccessed({\"qrResult\":\"HELLO-42 100\\u002525\"})", Uri.decode(AppHost.lastUrl(root)));
    }

    @Test
    public void backFromScannerReturnsNothing() {
        ShadowActivity.IntentForResult scan = startScan();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        // Saved so the last assertion can show that cancelling loads nothing into the page.
        String before = AppHost.lastUrl(root);
        scanner.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        // An empty intent is passed as the data, as a back press sets only the result code.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), new Intent());
        assertEquals(before, AppHost.lastUrl(root));
    }
}
