/*
 * Adapts WebView browser callbacks for a TenWebView. It loads window.open targets into that same
 * view and hands full-screen video to the context when the context implements VideoViewInterface.
 * It logs console output, asks the user about geolocation, and drives the progress bar, posting a
 * load-finished event at 100 percent. For file inputs it stores the WebView callback on
 * tenWebView, requests storage and camera permissions, and then opens the Matisse picker for
 * MATISSE_REQUEST_CODE. If permission is denied, it answers the stored callbacks with null.
 */
package com.neusoft.si.j2clib.webview.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.engine.GlideLoadEngine;
import com.neusoft.si.j2clib.base.event.J2CEvent;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.util.J2CLogUtil;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.inters.VideoViewInterface;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class J2CWebChromeClient extends WebChromeClient {

    /**
     * Passed to Matisse's forResult, so the hosting Activity receives the picker result under this
     * request code.
     */
    public static final int MATISSE_REQUEST_CODE = 0x43;
    private static final String TAG = J2CWebChromeClient.class.getSimpleName();
    protected Context context;
    protected TenWebView tenWebView;

    public J2CWebChromeClient(Context context, TenWebView webView) {
        this.context = context;
        this.tenWebView = webView;
    }


    /***
     * 加载包含window.open()的页面时的回调处理，如果不重写，则会采用系统默认处理方式，即通过系统外的其他浏览器打开
     * 如果重写，则载入本WebView
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // This temporary WebView never shows content. Its client takes the first URL the new
        // window would load, loads it into tenWebView instead, and returns true so the temporary
        // view does not load it itself.
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                tenWebView.loadUrl(url);
                return true;
            }
        });

        // The new WebView must be put into the transport and the message sent; otherwise the
        // window.open request is never completed.
        WebView.WebViewTransport transport =
                (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }


    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Video is forwarded only when the context implements VideoViewInterface; otherwise only
        // the log and the default behaviour run.
        if (context instanceof VideoViewInterface) {
            ((VideoViewInterface) context).onVideoViewShow(view, callback);
        }
        Log.e(TAG, "onShowCustomView invoked!!!");
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (context instanceof VideoViewInterface) {
            ((VideoViewInterface) context).onVideoViewHide();
        }
        Log.e(TAG, "onHideCustomView invoked!!!");
        super.onHideCustomView();
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        String formatStr = cm.message() + " -- From line "
                + cm.lineNumber() + " of "
                + cm.sourceId();
        J2CLogUtil.d(context, "J2CBridgeWebView", formatStr);
        // Returning true marks the message as handled, so WebView does not log it on its own as
        // well.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(context)
                .setMessage("是否允许 " + origin + " 获取您的位置信息？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The last argument false means the decision is not retained, so the page
                        // is asked again on its next request.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog counts as a denial, so the callback is answered on
                        // every path out of the dialog.
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden and the load-finished event is posted with the page id, except
        // for the root page when splash control is enabled.
        if (newProgress == 100) {
            tenWebView.getProgressbar().setVisibility(View.GONE);
            //发消息通知页面加载完成
            TenView tenView = tenWebView.getAttachedTenView();
            //如果是root页面，并且有开启闪屏页配置，不发送
            if (tenView.pageId.equals(TenBaseSiWebViewActivity.RESERVED_PAGEID_ROOT) &&
                    J2CInitManager.getInstance(context).getAppconfig().isUseSplashControl()) {
                //什么也不做

            } else {
                EventBus.getDefault().post(new J2CEvent("JTC_PAGE_LOAD_FINISHED", tenView.pageId));
            }

        } else {
            // Any value below 100 shows the bar again, so it reappears on a later load after a
            // previous load hid it.
            if (tenWebView.getProgressbar().getVisibility() == View.GONE)
                tenWebView.getProgressbar().setVisibility(View.VISIBLE);
            tenWebView.getProgressbar().setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * Takes a single-Uri callback and stores it on tenWebView, then opens the picker with up to 9
     * selectable items.
     */
    public void openFileChooser(ValueCallback<Uri> mUploadMessage,
                                String acceptType, String capture) {
        Log.i(TAG, "openFileChooser 3");
        tenWebView.mUploadMessage = mUploadMessage;
        choosePicture(9);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Log.i(TAG, "openFileChooser 4:" + filePathCallback.toString());
        tenWebView.mUploadMessages = filePathCallback;
        // MODE_OPEN allows 1 item and MODE_OPEN_MULTIPLE allows 9. Any other mode opens no picker,
        // yet true is still returned.
        if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN) {
            choosePicture(1);
        } else if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
            choosePicture(9);
        }

        return true;
    }


    private void choosePicture(final int imagePickerCount) {
        // All three permissions are requested together, and the picker opens only when the whole
        // request is granted.
        AndPermission.with(context)
                .runtime()
                .permission(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"
                )
                .onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        //获权前往页面
                        doChoosePicture(imagePickerCount);
                    }
                })
                .onDenied(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(context, "请开启相应权限", Toast.LENGTH_SHORT).show();
                        //恢复
                        if (tenWebView.mUploadMessage != null) {
                            tenWebView.mUploadMessage.onReceiveValue(null);
                        }
                        if (tenWebView.mUploadMessages != null) {
                            tenWebView.mUploadMessages.onReceiveValue(null);
                        }
                    }
                }).start();
    }


    private void doChoosePicture(final int imagePickerCount) {
        // The authority is built from the app's package name. For example, com.example.app gives
        // com.example.app.my.package.name.provider, which camera capture uses as its file
        // provider.
        String authority = context.getApplicationInfo().packageName + ".my.package.name.provider";
        // The cast requires the context to be an Activity, because the picker is started for a
        // result from it.
        Matisse.from((Activity) context)
                .choose(MimeType.ofAll(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, authority))
                .maxSelectable(imagePickerCount)
                .addFilter(new Filter() {
                    // The filter is declared for PNG, but filter() returns null for every item, so
                    // no item is rejected.
                    @Override
                    protected Set<MimeType> constraintTypes() {
                        return new HashSet<MimeType>() {{
                            add(MimeType.PNG);
                        }};
                    }

                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        return null;
                    }
                })
                .gridExpectedSize((int) context.getResources().getDimension(R.dimen.j2clib_grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.87f)
                .imageEngine(new GlideLoadEngine())
                .forResult(MATISSE_REQUEST_CODE);
    }
}
