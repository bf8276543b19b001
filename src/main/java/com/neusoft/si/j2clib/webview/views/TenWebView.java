/*
 * A bridge web view that, when built, lays a thin horizontal progress bar across its top and
 * installs a web view client and a J2CWebChromeClient. The client comes from
 * genCustomWebviewClient, which subclasses override. Because init runs inside this constructor, an
 * override runs before the subclass's own fields are set. The view also stores the file-chooser
 * callbacks and the TenView it belongs to.
 */
package com.neusoft.si.j2clib.webview.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;
import com.neusoft.si.j2clib.webview.base.J2CWebChromeClient;
import com.quarotra.jsbridge.HyyBridgeWebView;

/**
 * The web view of one TenView page, with its load progress bar and the pending file-chooser
 * callbacks.
 */
public class TenWebView extends HyyBridgeWebView {

    /**
     * Public slots for pending file-chooser results, one for a single Uri and one for a Uri array;
     * this class never reads or sets them itself.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessages;

    private ProgressBar progressbar;
    private TenView attachedTenView;

    public TenWebView(Context context) {
        super(context);
        init(context);
    }

    public TenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TenWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The maximum of 100 fits a 0–100 load percentage.
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setMax(100);
        // WebView extends AbsoluteLayout, so these are AbsoluteLayout params: full width, 6 px
        // high, placed at x 0 and y 0.
        addView(progressbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6, 0, 0));
        setWebViewClient(genCustomWebviewClient());
        setWebChromeClient(new J2CWebChromeClient(context, this));
    }

    /**
     * Instance modules override this to plug in their own client.
     */
    protected J2CBridgeWebViewClient genCustomWebviewClient() {
        return new J2CBridgeWebViewClient(getContext(), this);
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }

    public TenView getAttachedTenView() {
        return attachedTenView;
    }

    public void setAttachedTenView(TenView attachedTenView) {
        this.attachedTenView = attachedTenView;
    }
}
