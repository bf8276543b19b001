/*
 * Full-screen QR scanner that hosts a ZXing camera view and returns the decoded text to the
 * activity that started it. onCreate reads the title, navigation style and toast flag from the
 * launching Intent, builds the scanner view with a custom finder overlay, and sets up the action
 * bar. The camera is started in onResume and stopped in onPause, so it runs only while the screen
 * is in the foreground. On a decode, handleResult puts the text under "value" with RESULT_OK and
 * finishes; backing out ends with result code 0 instead.
 */
package com.quarotra.neusoft.si.j2cplugin_qr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.quarotra.neusoft.si.j2cplugin_qr.R;
import com.neusoft.si.j2clib.base.actionbar.SupportSiActionBar;

import java.util.HashMap;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/*
 * 二维码扫描Activity
 */
public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Created in onCreate, which the activity lifecycle runs before onResume and onPause use it.
     */
    private ZXingScannerView mScannerView;

    //标题栏名字：
    private String titleName;
    /**
     * Null when the launcher put no "naviStyle" extra; it is passed as-is to the action bar
     * helper.
     */
    private HashMap<String,String> naviStyle;

    /**
     * When true, each decoded text is also shown in a long toast before the screen returns.
     */
    private boolean isShow = false;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.jpqr_activity_scanner);

        titleName = getIntent().getStringExtra("titleName");
        // The extra must have been put as a HashMap; any other Serializable type fails here with a
        // ClassCastException.
        naviStyle = (HashMap<String,String>)getIntent().getSerializableExtra("naviStyle");

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // The anonymous subclass only replaces the library's default finder overlay with
        // CustomViewFinderView, which adds the prompt text.
        mScannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinderView(context);
            }
        };
        // The scanner view is placed inside the layout's content_frame container before onResume
        // starts the camera.
        contentFrame.addView(mScannerView);

        initView();
        initData();
        initEvent();
    }

    protected void initView(){

    }

    protected void initData() {
        // Back goes through onBackPressed, so the caller still gets the cancel result; the export
        // click does nothing on this screen.
        SupportSiActionBar.getTitleAndBackAndExportActionBar(this, getSupportActionBar(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { onBackPressed(); }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },
                titleName, null, naviStyle);

        // Read during onCreate, before the camera starts, so handleResult sees the final value.
        isShow = getIntent().getBooleanExtra("isShow", false);

    }

    protected void initEvent() {

    }

    @Override
    protected void onDestroy() {
        // Removes the keep-screen-on window flag when the screen is destroyed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setAspectTolerance(0.5f);
        // The handler is set before startCamera so frames decoded after the camera starts reach
        // handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
        mScannerView.setAutoFocus(true);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // 0 equals Activity.RESULT_CANCELED, so the plugin's RESULT_OK check ignores this return.
        setResult(0);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground; onResume starts it
        // again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        if(isShow){
            Toast.makeText(this, result.getText(), Toast.LENGTH_LONG).show();
        }

        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        // "value" is the key J2CPluginQr reads back in pluginOnActivityResult.
        bundle.putString("value", result.getText());
        resultIntent.putExtras(bundle);
        // -1 is Activity.RESULT_OK, the only code the plugin turns into a JavaScript call.
        setResult(-1, resultIntent);
        // Finishing on the first result means each launch returns at most one decoded text.
        finish();
    }

    /**
     * Finder overlay that keeps the library's frame, made square, and draws a fixed white prompt
     * string centred just below it.
     */
    private static class CustomViewFinderView extends ViewFinderView {
        public static final String TRADE_MARK_TEXT = "请扫描二维码";
        public static final int TRADE_MARK_TEXT_SIZE_SP = 16;
        /**
         * One Paint per view, configured once in init and reused on every draw.
         */
        public final Paint PAINT = new Paint();

        public CustomViewFinderView(Context context) {
            super(context);
            init();
        }

        public CustomViewFinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            PAINT.setColor(Color.WHITE);
            PAINT.setAntiAlias(true);
            // Converts 16sp to pixels using the display's scaled density; e.g. a scale of 2.0
            // gives 32px.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    TRADE_MARK_TEXT_SIZE_SP, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);
            // Requests the square framing rectangle whose position drawTradeMark reads.
            setSquareViewFinder(true);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The library's frame is drawn first so the prompt text is painted on top of it.
            super.onDraw(canvas);
            drawTradeMark(canvas);
        }

        private void drawTradeMark(Canvas canvas) {
            Rect framingRect = getFramingRect();
            float tradeMarkTop;
            float tradeMarkLeft;
            if (framingRect != null) {
                // The baseline sits one text height plus 10px below the frame's bottom; e.g.
                // bottom 800 and text size 32 give y = 842.
                tradeMarkTop = framingRect.bottom + PAINT.getTextSize() + 10;
                // Horizontal centre of the frame, with integer division; e.g. left 100 and right
                // 601 give 100 + 250 = 350, and CENTER alignment centres the text on it.
                tradeMarkLeft = framingRect.left + (framingRect.right - framingRect.left) / 2;
            } else {
                // Fallback used when the view has no framing rectangle yet.
                tradeMarkTop = 10;
                tradeMarkLeft = canvas.getHeight() - PAINT.getTextSize() - 10;
            }
            PAINT.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(TRADE_MARK_TEXT, tradeMarkLeft, tradeMarkTop, PAINT);
        }
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name; returns -1 when the lookup
     * gives resource id 0.
     */
    public int getStatusBarHeight() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
