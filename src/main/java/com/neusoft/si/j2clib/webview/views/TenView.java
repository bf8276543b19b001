/*
 * A LinearLayout that hosts one page of a JavaScript-bridged web container: a status-bar strip, a
 * title bar and a TenWebView stacked in rootLayout, plus a hidden frame for fullscreen video.
 * Construction reads the page settings, builds and styles the views, registers the Native.* bridge
 * handlers and any configured plugins, and only then loads the page URL. Pages call the handlers
 * by name. Many handlers acknowledge at once through the bridge callback and deliver their real
 * result later by loading a javascript:J2C.* call into the same web view, keyed by a serialNum the
 * page supplied. Navigation, broadcasts and back handling go to the owning J2CContainerInterface,
 * and the host forwards lifecycle events (pause, resume, activity results, removal) through the
 * ten* methods.
 */
package com.neusoft.si.j2clib.webview.views;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.base.event.J2CEvent;
import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;
import com.neusoft.si.j2clib.base.http2.entity.UploadFileEntity;
import com.neusoft.si.j2clib.base.http2.entity.UploadResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.DownloadGetAsyncCallback;
import com.neusoft.si.j2clib.base.http2.inters.UploadAsyncCallback;
import com.neusoft.si.j2clib.base.http2.thread.SerialDownloadGetTask;
import com.neusoft.si.j2clib.base.http2.thread.SerialUploadTask;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.pdf.manager.PdfManager;
import com.neusoft.si.j2clib.base.pdf.manager.PdfWithVidManager;
import com.neusoft.si.j2clib.base.storage.GetNativeStorageRunnable;
import com.neusoft.si.j2clib.base.storage.SaveNativeStorageRunnable;
import com.neusoft.si.j2clib.base.storage.SaveNativeStorageWithCallbackRunnable;
import com.neusoft.si.j2clib.base.storage.callback.GetNativeStorageCallback;
import com.neusoft.si.j2clib.base.storage.callback.SaveNativeStorageCallback;
import com.neusoft.si.j2clib.base.util.AppSystem;
import com.neusoft.si.j2clib.base.util.ImgUtil;
import com.neusoft.si.j2clib.base.util.JsonUtil;
import com.neusoft.si.j2clib.base.util.StrUtil;
import com.neusoft.si.j2clib.base.view.DrawableTextView;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.plugin.Plugin;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.base.J2CWebChromeClient;
import com.neusoft.si.j2clib.webview.bean.ParamResult;
import com.neusoft.si.j2clib.webview.bean.StatusObjDTO;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.inters.RequestNetInterface;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TenView extends LinearLayout {

    /**
     * Fallback status-bar color, used when neither the page style nor the app config gives a color
     * that isAcceptableStatusColor accepts.
     */
    public static final String STATUS_COLOR_DEFAULT = "#D3D3D3"; // 默认的状态栏颜色
    /**
     * Special status color value. It is not parsed as a color: genStatusView creates no status
     * strip for it, and onDisplay only sets icon brightness.
     */
    public static final String STATUS_COLOR_TRANSPARENT = "transparent";

    /**
     * Font theme values are compared after upper-casing, so "dark" and "Dark" also match; any
     * other non-empty value leaves the status icons unchanged.
     */
    public static final String STATUS_FONT_THEME_DARK = "DARK";
    public static final String STATUS_FONT_THEME_LIGHT = "LIGHT";

    /**
     * HTTP method names, matched exactly and case-sensitively against the page's requestMethod in
     * doCommonRequestNet; any other value sends no request.
     */
    private final String REQUEST_POST = "POST";
    private final String REQUEST_GET = "GET";
    private final String REQUEST_PUT = "PUT";
    private final String REQUEST_DELETE = "DELETE";


    /**
     * Connect, write and read timeout, in seconds, applied to the OkHttp client that each of
     * doGet, doPost, doPut and doDelete builds.
     */
    private final long DEFAULT_TIMEOUT = 60L;

    private static final String TAG = "Tenview";
    /**
     * Page URL, loaded once at the end of initView and reported back with each stack entry by
     * Native.getStack.
     */
    public String url;

    /**
     * Identifier of this page in the container stack. It is set from the init object and replaced
     * whenever the page calls Native.setCurPageId.
     */
    public String pageId;

    /**
     * Raw page parameter. initData rewrites it as a serialized JSON object so that
     * Native.fetchParam can splice it straight into a JavaScript call.
     */
    public String param;

    public String titleName;

    protected String rightName;

    /**
     * When true, initView never adds the title bar to the layout.
     */
    public boolean hiddenTitle;

    public int opentype;

    /**
     * Whether onDisplay sets FLAG_SECURE on the host window for this page; false when the init
     * object lacks the key.
     */
    private boolean isSecured;

    /**
     * Back behaviour tag read from the init object; an absent or empty value becomes
     * BACK_TYPE_NORMAL. Nothing in this class branches on it.
     */
    public String backType;
    public static final String BACK_TYPE_NORMAL = "NORMAL";
    public static final String BACK_TYPE_DIRECT = "DIRECT";


    /**
     * Keys of the init object read by the container constructor. The open-type key is spelled
     * exactly as shown and must match what callers put in the object.
     */
    public static final String INIT_PARAM_OPEN_TYPE = "oepntype";
    public static final String INIT_PARAM_URL = "url";
    public static final String INIT_PARAM_ID = "id";
    public static final String INIT_PARAM_PARAM = "param";
    public static final String INIT_PARAM_TITLE_NAME = "titleName";
    public static final String INIT_PARAM_RIGHT_NAME = "rightName";
    public static final String INIT_PARAM_HIDDEN_TITLE = "hiddenTitle";
    public static final String INIT_PARAM_NAVI_STYLE = "naviStyle";

    public static final String INIT_PARAM_IS_SECURED = "isSecured";

    public static final String INIT_PARAM_BACK_TYPE = "backType";

    /**
     * Host context. Bridge handlers cast it to Activity for window flags and runOnUiThread, so it
     * must be an Activity.
     */
    Context mContext;

    /**
     * Web view built in initView. tenOnRemoved destroys it and sets it to null, after which the
     * other ten* methods must not be called.
     */
    public TenWebView tenWebView;

    private View titleView;

    private View statusView;

    private LayoutInflater inflater;

    private LinearLayout rootLayout;

    /**
     * Owner of this view. It receives open, replace, back, send and broadcast signals and supplies
     * the page stack; it stays null when one of the three standard View constructors was used.
     */
    private J2CContainerInterface mContainer;

    /**
     * Broadcast registrations from the page, keyed by feature. A later Native.registerBroadcast
     * for the same feature replaces the earlier entry.
     */
    public Map<String, JSONObject> broadcastStore = new HashMap<>();

    /**
     * Per-page navigation style. Each non-empty field overrides the app-wide style from
     * J2CInitManager.
     */
    private NaviStyle naviStyle;

    /**
     * Set to true by Native.replaceBackBtnAction; nothing in this class resets it.
     */
    public boolean BACK_REPLACE_FLAG = false;


    public static final int TYPE_LOAD_URL_NORMAL = 0x0;

    /**
     * Holds the fullscreen view handed over while a video is shown; kept GONE otherwise.
     */
    private FrameLayout videoContainer;

    /**
     * Callback from the most recent onVideoViewShow, kept so that invokeCustomViewCallback can
     * tell the web engine the fullscreen view has closed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;


    /**
     * Standard view constructor with no container and no init object, so url, title and style
     * fields keep their defaults when init builds the views.
     */
    public TenView(Context context) {
        super(context);
        this.mContext = context;
        init(null, 0);
    }

    public TenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs, 0);
    }

    public TenView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs, defStyle);
    }

    /**
     * Main constructor. It copies page settings from the init object into fields first, because
     * init builds and styles the views from those fields and loads url. opentype and hiddenTitle
     * are unboxed into primitives, so the object must hold both keys.
     */
    public TenView(J2CContainerInterface container, Context context, JSONObject obj) {
        super(context);
        this.mContainer = container;
        this.mContext = context;
        this.opentype = obj.getInteger(INIT_PARAM_OPEN_TYPE);
        this.url = obj.getString(INIT_PARAM_URL);
        this.pageId = obj.getString(INIT_PARAM_ID);
        this.param = obj.getString(INIT_PARAM_PARAM);
        this.titleName = obj.getString(INIT_PARAM_TITLE_NAME);
        this.hiddenTitle = obj.getBoolean(INIT_PARAM_HIDDEN_TITLE);
        // The naviStyle entry is itself a JSON string, parsed here into a NaviStyle.
        this.naviStyle = JSON.parseObject(obj.getString(INIT_PARAM_NAVI_STYLE), NaviStyle.class);
        this.rightName = obj.getString(INIT_PARAM_RIGHT_NAME);

        if(obj.containsKey(INIT_PARAM_IS_SECURED)){
            this.isSecured = obj.getBoolean(INIT_PARAM_IS_SECURED);
        }else{
            this.isSecured = false;
        }

        // Example: {"backType":""} and an object with no backType key both yield NORMAL, while
        // "DIRECT" is kept as given.
        if(obj.containsKey(INIT_PARAM_BACK_TYPE)){
            this.backType = TextUtils.isEmpty(obj.getString(INIT_PARAM_BACK_TYPE))?BACK_TYPE_NORMAL:obj.getString(INIT_PARAM_BACK_TYPE);
        }else{
            this.backType = BACK_TYPE_NORMAL;
        }

        // Must stay last so that the views are built from the fields set above.
        init(null, 0);
    }

    /**
     * Builds the views, registers the handlers and loads the URL, then normalizes param; initEvent
     * has an empty body, and attrs and defStyle are not read.
     */
    private void init(AttributeSet attrs, int defStyle) {
        initView();
        initData();
        initEvent();
    }

    /**
     * Routes a hardware back press to the container, the same path the title bar's back button
     * takes.
     */
    public void tellBackPressed() {
        mContainer.handleBackProcess();
    }

    public TenWebView getTenWebView() {
        return tenWebView;
    }

    public void tenOnPause() {
        tenWebView.onPause();
    }

    /**
     * Resumes the web view, then calls the resume hook of each registered plugin.
     */
    public void tenOnResume() {
        tenWebView.onResume();
        invokePluginOnResume();
    }

    public void tenPauseTimers() {
        tenWebView.pauseTimers();
    }

    public void tenResumeTimers() {
        tenWebView.resumeTimers();
    }

    public void tenReload() {
        tenWebView.reload();
    }

    public void loadTenURL(String url) {
        tenWebView.loadUrl(url);
    }

    public void loadTenWithHtml() {

    }

    public void postTenURL() {

    }

    /**
     * Destroys the web view but keeps the reference; tenOnRemoved also detaches the view and
     * clears the field.
     */
    public void tenDestroy() {

        tenWebView.destroy();

    }

    public boolean tenCanGoBack() {

        return tenWebView.canGoBack();

    }

    public void tenGoBack() {

        tenWebView.goBack();

    }


    /**
     * Lets each plugin release what it holds for this page. It passes the current tenWebView,
     * which is null if tenOnRemoved already ran.
     */
    public void tenOnDisposal() {
        invokePluginOnTenViewDisposal();
    }

    /**
     * Detaches the web view from its parent before destroying it; the null check makes a second
     * call a no-op.
     */
    public void tenOnRemoved() {
        if (tenWebView != null) {
            ViewParent parent = tenWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(tenWebView);
            }
            tenWebView.removeAllViews();
            tenWebView.destroy();
            tenWebView = null;
        }
    }

    /**
     * Handles the file chooser started with MATISSE_REQUEST_CODE. On RESULT_OK the single-file
     * callback gets the first picked Uri and the multi-file callback gets all of them; on any
     * other result each pending callback receives null, so the page's file input is released.
     * Plugins then see every activity result, whatever the request code.
     */
    public void tenOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "tenOnActivityResult invoked");
        if (requestCode == J2CWebChromeClient.MATISSE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (tenWebView.mUploadMessage != null) {
                    Uri result = null;
                    if (resultCode == Activity.RESULT_OK && requestCode == J2CWebChromeClient.MATISSE_REQUEST_CODE) {
                        // Only the first selection is passed, because this callback accepts a
                        // single Uri.
                        result = Matisse.obtainResult(data).get(0);
                        tenWebView.mUploadMessage.onReceiveValue(result);
                        // Cleared after delivery so that a later result is not sent to the same
                        // callback again.
                        tenWebView.mUploadMessage = null;
                    } else {
                        tenWebView.mUploadMessage.onReceiveValue(null);
                    }
                }
                if (tenWebView.mUploadMessages != null) {
                    Uri[] uris = null;
                    if (resultCode == Activity.RESULT_OK && requestCode == J2CWebChromeClient.MATISSE_REQUEST_CODE) {
                        List<Uri> results = Matisse.obtainResult(data);
                        // Copies the Matisse list into an array, the type the multi-file callback
                        // accepts.
                        uris = new Uri[results.size()];
                        results.toArray(uris);
                        tenWebView.mUploadMessages.onReceiveValue(uris);
                        tenWebView.mUploadMessages = null;
                    } else {
                        tenWebView.mUploadMessages.onReceiveValue(null);
                    }

                }
            } else {
                if (tenWebView.mUploadMessage != null) {
                    tenWebView.mUploadMessage.onReceiveValue(null);
                }
                if (tenWebView.mUploadMessages != null) {
                    tenWebView.mUploadMessages.onReceiveValue(null);
                }
            }
        }
        invokePluginOnActivityResult(requestCode, resultCode, data);

    }

    // 转换 content:// uri

    public static Uri getImageContentUri(Context context, File imageFile) {
        // Maps a file to a MediaStore images content Uri. If a row with the same absolute path
        // exists, its _ID is appended to the external images base Uri; otherwise an existing file
        // is inserted as a new row and the Uri returned by the insert is used, and a missing file
        // gives null. The cursor is closed on both branches.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Example: a matching row with _ID 42 yields the base Uri with /42 appended.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Builds the view tree in order: an optional status strip at index 0, the title bar unless
     * hiddenTitle is set, the web view, then the hidden video container, all inside rootLayout.
     * Handlers and plugins are registered before loadUrl so they exist when the page first calls
     * the bridge.
     */
    private void initView() {

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootLayout = (LinearLayout) inflater.inflate(R.layout.j2clib_ten_view, null, false);
        statusView = this.genStatusView(inflater);
        titleView = this.genAndInitTitleView(inflater);
        tenWebView = this.genAndInitWebview(inflater);
        tenWebView.setAttachedTenView(this);
        videoContainer = this.genVideoContainer(inflater);

        titleView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tenWebView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        videoContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Hidden until onVideoViewShow swaps it in for the web page.
        videoContainer.setVisibility(GONE);

        if (statusView != null) {
            // The height equals the system status bar dimension. getStatusBarHeight returns -1
            // when that resource is absent, which is the same value as MATCH_PARENT.
            ViewGroup.LayoutParams sp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getStatusBarHeight());
            rootLayout.addView(statusView, 0, sp);
        }

        // A hidden title is never added, though onVideoViewShow and onVideoViewHide still toggle
        // its visibility.
        if (!hiddenTitle) {
            rootLayout.addView(titleView);
        }
        rootLayout.addView(tenWebView);

        rootLayout.addView(videoContainer);

        this.registerNativeMethod4J2C();
        this.registerPlugin();

        rootLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addView(rootLayout);

        // Loaded last, so the handlers and plugins registered above are already in place.
        tenWebView.loadUrl(url);

    }

    /**
     * Chooses the status color in this order of precedence: page style, then app config, then
     * STATUS_COLOR_DEFAULT for empty or unparsable values. It also sets icon brightness to match.
     * It returns null for a transparent color, so initView adds no strip; otherwise it returns a
     * plain View filled with the color.
     */
    protected View genStatusView(LayoutInflater inflater) {
        View rt = new View(mContext);
        String statusColor = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getStatusColor();
        if (naviStyle != null && !TextUtils.isEmpty(naviStyle.getStatusColor())) {
            statusColor = naviStyle.getStatusColor();
        }
        if (TextUtils.isEmpty(statusColor) || !isAcceptableStatusColor(statusColor)) {
            statusColor = STATUS_COLOR_DEFAULT;
        }
        String statusFontTheme = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getStatusFontTheme();
        if (naviStyle != null && !TextUtils.isEmpty(naviStyle.getStatusFontTheme())) {
            statusFontTheme = naviStyle.getStatusFontTheme();
        }

        // For a transparent color only the icon brightness is set, with light icons when no font
        // theme is given.
        if(STATUS_COLOR_TRANSPARENT.equals(statusColor)) {
            if (!TextUtils.isEmpty(statusFontTheme)) {
                if (STATUS_FONT_THEME_DARK.equals(statusFontTheme.toUpperCase())) {
                    this.setDarkStatusIcon(true);
                } else if (STATUS_FONT_THEME_LIGHT.equals(statusFontTheme.toUpperCase())) {
                    this.setDarkStatusIcon(false);
                }
            }else{
                this.setDarkStatusIcon(false);
            }
            return null;
        }else{
            rt.setVisibility(VISIBLE);
            rt.setBackgroundColor(Color.parseColor(statusColor));
            // An explicit font theme wins; without one, configureStatusIcon derives the brightness
            // from the strip color.
            if (!TextUtils.isEmpty(statusFontTheme)) {
                if (STATUS_FONT_THEME_DARK.equals(statusFontTheme.toUpperCase())) {
                    this.setDarkStatusIcon(true);
                } else if (STATUS_FONT_THEME_LIGHT.equals(statusFontTheme.toUpperCase())) {
                    this.setDarkStatusIcon(false);
                }
            }else{
                this.configureStatusIcon(Color.parseColor(statusColor));
            }
        }


        return rt;
    }

    /**
     * Repeats genStatusView's choice of color and icon brightness on the existing views and the
     * Activity window, then applies this page's screenshot protection. It can recolor an existing
     * strip but cannot add one if genStatusView returned null.
     */
    public void onDisplay() {
        String statusColor = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getStatusColor();
        if (naviStyle != null && !TextUtils.isEmpty(naviStyle.getStatusColor())) {
            statusColor = naviStyle.getStatusColor();
        }
        if (TextUtils.isEmpty(statusColor) || !isAcceptableStatusColor(statusColor)) {
            statusColor = STATUS_COLOR_DEFAULT;
        }
        String statusFontTheme = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getStatusFontTheme();
        if (naviStyle != null && !TextUtils.isEmpty(naviStyle.getStatusFontTheme())) {
            statusFontTheme = naviStyle.getStatusFontTheme();
        }

        if(STATUS_COLOR_TRANSPARENT.equals(statusColor)) {
            if (!TextUtils.isEmpty(statusFontTheme)) {
                if (STATUS_FONT_THEME_DARK.equals(statusFontTheme.toUpperCase())) {
                    this.setDarkStatusIcon(true);
                } else if (STATUS_FONT_THEME_LIGHT.equals(statusFontTheme.toUpperCase())) {
                    this.setDarkStatusIcon(false);
                }
            }else{
                this.setDarkStatusIcon(false);
            }
        }else{
            // statusView is null when the page was built with a transparent color, so only the
            // icons change.
            if(statusView != null) {
                statusView.setVisibility(VISIBLE);
                statusView.setBackgroundColor(Color.parseColor(statusColor));
            }
            if (!TextUtils.isEmpty(statusFontTheme)) {
                if (STATUS_FONT_THEME_DARK.equals(statusFontTheme.toUpperCase())) {
                    this.setDarkStatusIcon(true);
                } else if (STATUS_FONT_THEME_LIGHT.equals(statusFontTheme.toUpperCase())) {
                    this.setDarkStatusIcon(false);
                }
            }else{
                this.configureStatusIcon(Color.parseColor(statusColor));
            }
        }

        // FLAG_SECURE is set or cleared on every call, so the window follows the page that called
        // onDisplay last.
        if(isSecured){
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }else{
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

    }

    /**
     * Picks dark icons for light backgrounds using the weighted sum 0.299R + 0.587G + 0.114B.
     * Example: for #D3D3D3 each channel is 211, so the brightness is 211, which is at least 192,
     * and dark icons are chosen. For pure blue the brightness is 29, so light icons are chosen.
     */
    protected void configureStatusIcon(int bkColor) {
        int red = Color.red(bkColor);
        int green = Color.green(bkColor);
        int blue = Color.blue(bkColor);
        int brightness = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
        if (brightness >= 192) {
            this.setDarkStatusIcon(true);
        } else {
            this.setDarkStatusIcon(false);
        }
    }

    /**
     * Does a read-modify-write of the decor view's system UI flags so the other flags survive.
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark status icons, exists only from API 23, so
     * older devices are left unchanged.
     */
    protected void setDarkStatusIcon(boolean bDark) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {   //设置状态栏黑色字体图标，
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }

        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; returns -1 when the lookup
     * finds no resource.
     */
    public int getStatusBarHeight() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Inflates the title bar and styles it field by field, with the page style taking precedence
     * over the app style. The right button shows an image when rightName looks like base64 image
     * data and text otherwise, and a tap calls J2C.onRightNameClick. The back arrow goes to the
     * container's back handling.
     */
    protected View genAndInitTitleView(LayoutInflater inflater) {
        View rt = inflater.inflate(R.layout.j2clib_a1_title_and_back, null);
        String navi_color = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviColor();
        String navi_title_color = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviTitleColor();
        String naviBackTheme = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviBackTheme();
        String rightBtnColor = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getRightBtnColor();
        if (naviStyle != null) {
            if (!TextUtils.isEmpty(naviStyle.getNaviColor())) navi_color = naviStyle.getNaviColor();
            if (!TextUtils.isEmpty(naviStyle.getNaviTitleColor())) navi_title_color = naviStyle.getNaviTitleColor();
            if (!TextUtils.isEmpty(naviStyle.getNaviBackTheme())) naviBackTheme = naviStyle.getNaviBackTheme();
            if (!TextUtils.isEmpty(naviStyle.getRightBtnColor())) rightBtnColor = naviStyle.getRightBtnColor();
        }
        if (!TextUtils.isEmpty(navi_color)) {
            View root = rt.findViewById(R.id.action_bar_root);
            root.setBackgroundColor(Color.parseColor(navi_color));
        }

        TextView textViewTitle = (TextView) rt.findViewById(R.id.textViewTitle);
        ImageView btnBack = (ImageView) rt.findViewById(R.id.imageViewBack);
        final DrawableTextView tvRightName = (DrawableTextView) rt.findViewById(R.id.tvRightName);

        if (!TextUtils.isEmpty(navi_title_color)) {
            textViewTitle.setTextColor(Color.parseColor(navi_title_color));
        }
        if(!TextUtils.isEmpty(rightName)){
            // rightName is treated as image data when it is longer than 13 characters and contains
            // a comma. The segment between the first comma and any second comma is decoded as
            // base64.
            if(rightName.length() > 13 && rightName.contains(",")){
                // base64格式
                Bitmap bit = ImgUtil.base64ToBitmap(rightName.split(",")[1]);
                Drawable drawable = ImgUtil.BitmapToDrawable(bit, mContext);
                tvRightName.setCustomCompoundDrawable(drawable, 2);
            }else {

                tvRightName.setText(rightName);
                if (!TextUtils.isEmpty(navi_title_color)) {
                    tvRightName.setTextColor(Color.parseColor(navi_title_color));
                }
            }
            // Applied after the title color, so rightBtnColor wins when both are set.
            if(!TextUtils.isEmpty(rightBtnColor)){
                tvRightName.setTextColor(Color.parseColor(rightBtnColor));
            }
            tvRightName.setVisibility(View.VISIBLE);
            tvRightName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightNameClickProcess();
                }
            });
        }else{
            tvRightName.setVisibility(View.GONE);
        }

        // Tints the shared back-arrow vector. A theme other than LIGHT, DARK or GRAY leaves the
        // layout's own icon in place.
        if (!TextUtils.isEmpty(naviBackTheme)) {
            naviBackTheme = naviBackTheme.toUpperCase();
            VectorDrawableCompat drawable = VectorDrawableCompat.create(mContext.getResources(), R.drawable.j2clib_svg_back, mContext.getTheme());
            switch (naviBackTheme) {
                case "LIGHT":
                    drawable.setTint(mContext.getResources().getColor(R.color.j2clib_white));
                    btnBack.setImageDrawable(drawable);
                    break;
                case "DARK":
                    drawable.setTint(mContext.getResources().getColor(R.color.j2clib_black));
                    btnBack.setImageDrawable(drawable);
                    break;
                case "GRAY":
                    drawable.setTint(mContext.getResources().getColor(R.color.j2clib_gray));
                    btnBack.setImageDrawable(drawable);
                    break;
            }
        }
        textViewTitle.setText(titleName);
        // Titles longer than 6 characters drop to size 17, in the scaled pixels that
        // setTextSize(float) uses.
        if (titleName != null && titleName.length() > 6) {
            textViewTitle.setTextSize(17);
        }
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mContainer.handleBackProcess();
            }
        });
        return rt;
    }

    /**
     * Overridable; the layout's root must be a TenWebView, or the cast fails.
     */
    protected TenWebView genAndInitWebview(LayoutInflater inflater) {
        TenWebView rt = (TenWebView) inflater.inflate(R.layout.j2clib_ten_webview, null);

        return rt;
    }

    private void initEvent() {

    }

    /**
     * Normalizes param into a JSON object string. When parsing yields null an empty object is
     * used, so Native.fetchParam passes {} to the page rather than a bare null.
     */
    private void initData() {

        JSONObject json = JSON.parseObject(param);

        if (json == null) {
            json = new JSONObject();
        }

        param = JSON.toJSONString(json);
    }

    /**
     * Registers the built-in bridge handlers on the web view. The handlers parse the page's JSON
     * argument and catch and log exceptions, so a malformed call loses only that call. Many
     * acknowledge at once with function.onCallBack(null) and send data later through
     * javascript:J2C.* URLs. requestNet, uploadFile, downloadFile, the multipart upload and
     * requestSplashDismiss never call the bridge callback.
     */
    protected void registerNativeMethod4J2C() {

        tenWebView.registerHandler("Native.setCurPageId", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString, HyyCallBackFunction function) {
                try {
                    JSONObject obj = JSON.parseObject(jsonString);
                    // Later Native.getStack calls report this new id.
                    pageId = obj.getString("pageId");
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.sendBroadcast", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    JSONObject obj = JSON.parseObject(jsonString);
                    // This page only hands the object to the container, unchanged.
                    sendBroadcast(obj);
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.registerBroadcast", new HyyBridgeHandler() {

            @Override
            public void handler(String jsonString, HyyCallBackFunction function) {
                try {
                    // The object is stored whole under its feature value, serialNum included.
                    JSONObject obj = JSON.parseObject(jsonString);
                    registerBroadcast(obj);
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.openInBrowser", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString, HyyCallBackFunction function) {
                try {
                    JSONObject obj = JSON.parseObject(jsonString);
                    if (obj.containsKey("url")) {
                        openBrowser(getmContext(), obj.getString("url"));
                    } else {
                        Toast.makeText(mContext, "openInBrowser缺少必要参数，请检查！", Toast.LENGTH_SHORT).show();
                    }
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.backToPage", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    JSONObject obj = JSON.parseObject(jsonString);
                    // Only toPageId is checked; the whole object goes to the container.
                    if (obj.containsKey("toPageId")) {
                        mContainer.receivedBackSignal(obj);
                    } else {
                        Toast.makeText(mContext, "backToPage缺少必要参数，请检查！", Toast.LENGTH_SHORT).show();
                    }
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.showToast", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    // The text shown is the param field of the decoded ParamResult.
                    ParamResult result = JsonUtil.decode(jsonString, ParamResult.class);
                    Toast.makeText(mContext, result.getParam(), Toast.LENGTH_SHORT).show();
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.createNewWebPage", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    JSONObject obj = JSON.parseObject(jsonString);
                    // Both pageId and url must be present; otherwise a toast is shown, and the
                    // page still gets its bridge callback.
                    if (obj.containsKey("pageId") && obj.containsKey("url")) {
                        mContainer.receivedOpenSignal(obj);
                    } else {
                        Toast.makeText(mContext, "createNewWebPage缺少必要参数，请检查！", Toast.LENGTH_SHORT).show();
                    }
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.replaceWebPage", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    JSONObject obj = JSON.parseObject(jsonString);
                    if (obj.containsKey("pageId") && obj.containsKey("url")) {
                        mContainer.receivedReplaceSignal(obj);
                    } else {
                        Toast.makeText(mContext, "replaceWebPage缺少必要参数，请检查！", Toast.LENGTH_SHORT).show();
                    }
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.fetchParam", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    // Replies through J2C.onFetchParamSuccessed before the bridge callback fires.
                    callJsFetchParamResult();
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.sendResultToOtherPage", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString, HyyCallBackFunction function) {
                try {
                    JSONObject obj = JSON.parseObject(jsonString);
                    // No keys are checked here; the container receives the object as sent.
                    mContainer.receivedSendSignal(obj);
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.requestNet", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    JSONObject obj = JSONObject.parseObject(jsonString);
                    // Without serialNum the call is dropped with no reply, because each requestNet
                    // reply is routed by that number.
                    if (obj.containsKey("serialNum")) {
                        doCommonRequestNet(obj);
                    }
                } catch (Exception exx) {
                    Log.e(TAG, exx.getLocalizedMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.saveNativeStorage", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {

                try {
                    doSaveNativeStorage(jsonString,function);
                } catch (Exception exx) {
                    Log.e(TAG,exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.saveNativeStorageWithCallback", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {

                try {
                    doSaveNativeStorageWithCallback(jsonString,function);
                } catch (Exception exx) {
                    Log.e(TAG,exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.getNativeStorage", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    doGetNativeStorage(jsonString,function);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.viewPdf", new HyyBridgeHandler() {

            @Override
            public void handler(final String data, final HyyCallBackFunction function) {
                // Storage permissions are requested first. If they are denied, the page gets no
                // reply, only a toast.
                AndPermission.with(mContext).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                try {
                                    doViewPdf(data, function);
                                } catch (Exception exx) {
                                    Log.e(TAG, exx.getMessage());
                                }
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override public void onAction(List<String> permissions) {
                        // 显示提示框
                        Toast.makeText(mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();
            }
        });

        tenWebView.registerHandler("Native.replaceBackBtnAction", new HyyBridgeHandler() {

            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    // Only sets BACK_REPLACE_FLAG; the page receives nothing besides the bridge
                    // callback.
                    callJsReplaceBackResult();
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.requestKeepScreen", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString, HyyCallBackFunction function) {
                try {
                    JSONObject obj = JSONObject.parseObject(jsonString);
                    // isKeepScreenOn is unboxed, so a missing key throws, and the exception is
                    // logged without changing the window.
                    boolean isKeepScreenOn = obj.getBoolean("isKeepScreenOn");
                    if(isKeepScreenOn){
                        ((Activity) getmContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }else{
                        ((Activity) getmContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        // Lists the container stack as {id, url} items in Stack iteration order, from the first
        // pushed page to the top.
        tenWebView.registerHandler("Native.getStack", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    JSONArray arr = new JSONArray();
                    // The container owns the stack; this view only reads it.
                    Stack<TenView> stack = mContainer.getStack();
                    if (stack != null) {
                        Iterator<TenView> ite = stack.iterator();
                        while (ite.hasNext()) {
                            TenView tenView = ite.next();
                            Log.e(TAG, "Stack item: " + tenView.pageId);
                            JSONObject item = new JSONObject();
                            item.put("id", tenView.pageId);
                            item.put("url", tenView.url);
                            arr.add(item);
                        }
                        // The array is wrapped in single quotes, so J2C.onGetStackSuccessed
                        // receives it as a string, not as an array.
                        String response = '\'' + arr.toJSONString() + '\'';
                        String execValue = "javascript:J2C.onGetStackSuccessed(" + response + ")";
                        tenWebView.loadUrl(execValue);
                    }
                    // With a null stack no J2C call is made, but the bridge callback still fires.
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.getAppInfo", new HyyBridgeHandler() {
            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    boolean isDarkMode = AppSystem.isDarkMode(mContext);
                    String packageName = mContext.getApplicationContext().getPackageName();
                    String brand = AppSystem.getDeviceBrand();
                    String model = AppSystem.getSystemModel();
                    String systemVersion = AppSystem.getSystemVersion();

                    // Both appId spellings carry the package name; drivier joins brand, model and
                    // OS version with '|'.
                    JSONObject obj = new JSONObject();
                    obj.put("appId",packageName);
                    obj.put("appid",packageName);
                    obj.put("drivier",brand+"|"+model+"|"+systemVersion);
                    obj.put("isDarkMode",isDarkMode);
                    // VersionCode falls back to 0 and VersionName to null when the package lookup
                    // fails.
                    obj.put("VersionCode",getVersionCode(mContext));
                    obj.put("VersionName",getVersionName(mContext));

                    String execValue = "javascript:J2C.onGetAppInfoCallbackSuccessed("+ obj.toJSONString()+ ")";
                    tenWebView.loadUrl(execValue);
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.uploadFile", new HyyBridgeHandler() {
            @Override
            public void handler(final String data, final HyyCallBackFunction function) {
                AndPermission.with(mContext)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                try {
                                    doUploadFile(data, function);
                                } catch (Exception exx) {
                                    Log.e(TAG, exx.getMessage());
                                }
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override public void onAction(List<String> permissions) {
                                // 显示提示框
                                Toast.makeText(mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .start();
            }
        });

        tenWebView.registerHandler("Native.downloadFile", new HyyBridgeHandler() {

            @Override
            public void handler(final String data, final HyyCallBackFunction function) {

                AndPermission.with(mContext).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                try {
                                    doDownloadFile(data,function);
                                } catch (Exception exx) {
                                    Log.e(TAG, exx.getLocalizedMessage());
                                }
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 显示提示框
                        Toast.makeText(mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();
            }
        });

        tenWebView.registerHandler("Native.showPdfWithVid", new HyyBridgeHandler() {
            @Override
            public void handler(final String data, final HyyCallBackFunction function) {

                AndPermission.with(mContext).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                try {
                                    doShowPdfWithVid(data,function);
                                } catch (Exception exx) {
                                    Log.e(TAG, exx.getLocalizedMessage());
                                }
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override public void onAction(List<String> permissions) {
                        // 显示提示框
                        Toast.makeText(mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();
            }
        });

        tenWebView.registerHandler("Native.clearCache", new HyyBridgeHandler() {
            @Override
            public void handler(final String data, final HyyCallBackFunction function) {

                AndPermission.with(mContext).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                try {
                                    doClearCache(data,function);
                                } catch (Exception exx) {
                                    Log.e(TAG, exx.getLocalizedMessage());
                                }
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override public void onAction(List<String> permissions) {
                        // 显示提示框
                        Toast.makeText(mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();
            }
        });

        tenWebView.registerHandler("Native.isAppInstalled", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject obj = JSONObject.parseObject(data);
                    String appId = obj.getString("appId");
                    // Both branches call the same J2C function and differ only in the exists flag.
                    if(isAppInstalled(appId)){
                        JSONObject objRt = new JSONObject();
                        objRt.put("exists",true);
                        String value = "javascript:J2C.onIsAppInstalledCallback("+ objRt.toJSONString() +")";
                        tenWebView.loadUrl(value);
                    }else {
                        JSONObject objRt = new JSONObject();
                        objRt.put("exists",false);
                        String value = "javascript:J2C.onIsAppInstalledCallback("+ objRt.toJSONString() +")";
                        tenWebView.loadUrl(value);
                    }
                    function.onCallBack(null);
                } catch (Exception exx) {
                    Log.e(TAG, exx.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.uploadMultiPartFormDataWithoutFile", new HyyBridgeHandler() {

            @Override
            public void handler(final String data, final HyyCallBackFunction function) {

                AndPermission.with(mContext).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                try {
                                    doUploadMultiPartFormDataWithoutFile(data,function);
                                } catch (Exception exx) {
                                    Log.e(TAG, exx.getMessage());
                                }
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override public void onAction(List<String> permissions) {
                        // 显示提示框
                        Toast.makeText(mContext, "请开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();
            }
        });

        tenWebView.registerHandler("Native.requestSplashDismiss", new HyyBridgeHandler() {

            @Override
            public void handler(String jsonString,HyyCallBackFunction function) {
                try {
                    // Posts the page-load-finished event for the root page id only when the app
                    // config enables splash control; otherwise the call does nothing.
                    if (J2CInitManager.getInstance(mContext).getAppconfig().isUseSplashControl() == true) {
                        EventBus.getDefault().post(new J2CEvent("JTC_PAGE_LOAD_FINISHED", TenBaseSiWebViewActivity.RESERVED_PAGEID_ROOT));
                    }
                } catch (Exception exx) {
                    Log.e(TAG, exx.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Despite its name this sends nothing to the page; it only records that the page has taken
     * over the back button.
     */
    public void callJsReplaceBackResult(){
        BACK_REPLACE_FLAG = true;
    }

    public void callJsFetchParamResult(){

        // param is spliced in as raw JSON text, which is why initData makes sure it is a
        // serialized object.
        String execValue = "javascript:J2C.onFetchParamSuccessed(" + param + ")";
        tenWebView.loadUrl(execValue);
    }

    /**
     * Public entry point that delivers a result object to this page as the single argument of
     * J2C.onReceiverResult.
     */
    public void callJsReceiverResult(JSONObject param) {
        String execValue = "javascript:J2C.onReceiverResult(" + param.toJSONString() + ")";
        tenWebView.loadUrl(execValue);
    }

    private void doClearCache(final String data, final HyyCallBackFunction function) {
        // data is not read; the bridge callback fires right after the cache call.
        tenWebView.clearCache(true);
        function.onCallBack(null);
    }

    /**
     * Validates titleName and vid, where vid is used as a local file path, and reports through
     * J2C.onShowPdfWithVidCallBack. The reply carries an error text for a missing parameter or a
     * missing file, or an empty error before the viewer opens. The bridge callback fires only on
     * the success path.
     */
    private void doShowPdfWithVid(final String data, final HyyCallBackFunction function) throws Exception{

        JSONObject obj = JSONObject.parseObject(data);
        String titleName = obj.getString("titleName");
        String vid = obj.getString("vid");

        String rightName = obj.containsKey("rightName")?obj.getString("rightName"):null;

        // naviStyle arrives as a JSON string and is decoded into a flat string map; it is null
        // when the key is absent.
        HashMap<String,String> naviStyle = obj.containsKey("naviStyle")? JsonUtil.decode(obj.getString("naviStyle"), new TypeReference<HashMap<String, String>>() {
        }):null;

        if(TextUtils.isEmpty(titleName) || TextUtils.isEmpty(vid)){
            JSONObject rtObj = new JSONObject();
            rtObj.put("error","param missing");

            String execValue = "javascript:J2C.onShowPdfWithVidCallBack(" + rtObj.toJSONString() + ")";
            tenWebView.loadUrl(execValue);
            return;
        }

        File file = new File(vid);

        if(!file.exists()){
            JSONObject rtObj = new JSONObject();
            rtObj.put("error","vid file not existing");
            String execValue = "javascript:J2C.onShowPdfWithVidCallBack(" + rtObj.toJSONString() + ")";
            tenWebView.loadUrl(execValue);
            return;
        }else{
            JSONObject rtObj = new JSONObject();
            rtObj.put("error","");
            String execValue = "javascript:J2C.onShowPdfWithVidCallBack(" + rtObj.toJSONString() + ")";
            tenWebView.loadUrl(execValue);
        }
        // Reached only when the vid file exists; the success reply has already been sent before
        // the viewer starts.
        PdfWithVidManager.getInstance(getmContext()).startPdfWithVidActivity(titleName, vid,rightName,naviStyle);
        function.onCallBack(null);
    }

    /**
     * Starts a serial download task and reports through J2C.onDownloadFileNetSuccessed with three
     * arguments: the quoted serialNum, a {code, errormsg} object and the quoted resource id. The
     * reply is posted to the Activity's UI thread before it touches the web view.
     */
    private void doDownloadFile(final String data, final HyyCallBackFunction function) throws Exception {
        JSONObject obj = JSONObject.parseObject(data);
        final String serialNum = obj.getString("serialNum");
        String requestUrl = obj.getString("requestUrl");
        HashMap<String,String> headers = JsonUtil.decode(obj.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {
        });

        DownloadGetAsyncCallback callback = new DownloadGetAsyncCallback() {
            @Override
            public void onResponse(String flag, DownloadGetResponseEntity body) {
                String response = null;
                if (!body.isError()) {
                    JSONObject rtObj = new JSONObject();
                    rtObj.put("code", body.getCode());
                    rtObj.put("errormsg", "");
                    // Example: serialNum s1 and resource r1 give 's1', then the status object with
                    // an empty errormsg, then 'r1'.
                    response = "'" + serialNum + "'," + rtObj.toJSONString() + ",'" + body.getResourceId() + "'";
                } else {
                    JSONObject rtObj = new JSONObject();
                    rtObj.put("code", body.getCode());
                    rtObj.put("errormsg", body.getErrorMsg());
                    response = "'" + serialNum + "'," + rtObj.toJSONString() + ",'" + body.getResourceId() + "'";
                }

                if (response != null) {
                    final String jsonResponse = response;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String execValue = "javascript:J2C.onDownloadFileNetSuccessed(" + jsonResponse + ")";
                            tenWebView.loadUrl(execValue);
                        }
                    });
                }
            }
        };

        // Results reach the page only through the callback above.
        SerialDownloadGetTask serialDownloadGetTask = new SerialDownloadGetTask(getmContext(), serialNum, requestUrl, headers, callback);
        serialDownloadGetTask.execute();
    }

    /**
     * Uploads one file as multipart form data. formID holds the local file path, name is the form
     * field and fileName is the name sent. formData and requestHeaders become string maps, empty
     * when absent. Replies go to J2C.onUploadFileNetSuccessed with the arguments flag, status,
     * body and headers.
     */
    private void doUploadFile(final String data, final HyyCallBackFunction function) {
        JSONObject obj = JSONObject.parseObject(data);
        final String serialNum = obj.getString("serialNum");
        String requestUrl = obj.getString("requestUrl");
        String filePath = obj.getString("formID");
        String fileParamName = obj.getString("name");
        String fileName = obj.getString("fileName");

        // If any field is missing, the method replies at once with code -1, "param missing" and an
        // empty body and headers, and makes no request.
        if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(filePath)
                || TextUtils.isEmpty(fileParamName) || TextUtils.isEmpty(fileName)) {

            JSONObject rtObj = new JSONObject();
            rtObj.put("code", -1);
            rtObj.put("errormsg", "param missing");
            String response = "'" + serialNum + "'," + rtObj.toJSONString() + "," + "{}" + "," + "{}";
            String execValue = "javascript:J2C.onUploadFileNetSuccessed(" + response + ")";
            tenWebView.loadUrl(execValue);
            return;
        }

        JSONObject RequestFormData = obj.getJSONObject("formData");
        JSONObject RequestHeaders = obj.getJSONObject("requestHeaders");

        // Round-trips the JSONObject through its JSON text to obtain a typed string map.
        Map<String, String> headers = RequestHeaders == null ? new HashMap<String, String>()
                : com.alibaba.fastjson.JSONObject.parseObject(RequestHeaders.toJSONString(),
                new com.alibaba.fastjson.TypeReference<Map<String, String>>() {
                });

        Map<String, String> params = RequestFormData == null ? new HashMap<String, String>()
                : com.alibaba.fastjson.JSONObject.parseObject(RequestFormData.toJSONString(),
                new com.alibaba.fastjson.TypeReference<Map<String, String>>() {
                });


        List<UploadFileEntity> fileArr = new ArrayList<>();
        UploadFileEntity uEntity = new UploadFileEntity(fileParamName, fileName, filePath);
        fileArr.add(uEntity);

        // 异步请求实现
        UploadAsyncCallback callback = new UploadAsyncCallback() {
            @Override
            public void onResponse(String flag, UploadResponseEntity body) {
                String response = null;
                // On success the body text goes through toJsBodyValue, with an empty body first
                // replaced by {}. On error a {code -1, errormsg} status is sent with an empty body
                // and headers.
                if (!body.isError()) {
                    String bodyStr = body.getResponseBodyStr();
                    if (TextUtils.isEmpty(bodyStr)) {
                        bodyStr = "{}";
                    }
                    // The first argument is the callback's flag, placed in single quotes.
                    response = "'" + flag + "'," + body.getStatusStr() + ","
                            + toJsBodyValue(bodyStr) + "," + body.getResponseHeadersStr();
                } else {

                    JSONObject rtObj = new JSONObject();
                    rtObj.put("code", -1);
                    rtObj.put("errormsg", body.getErrorMsg());
                    response = "'" + flag + "'," + rtObj.toJSONString() + ",{},{}";
                }

                if (response != null) {
                    String execValue = "javascript:J2C.onUploadFileNetSuccessed(" + response + ")";
                    tenWebView.loadUrl(execValue);
                }
            }
        };

        SerialUploadTask serialUploadTask = new SerialUploadTask(serialNum, requestUrl, fileArr, headers, params, callback);
        serialUploadTask.execute();
    }

    /**
     * Same flow as doUploadFile with an empty file list, so only form fields are sent. Only
     * requestUrl is required, and replies go to
     * J2C.onUploadMultiPartFormDataWithoutFileNetSuccessed.
     */
    private void doUploadMultiPartFormDataWithoutFile(final String data, final HyyCallBackFunction function) {
        JSONObject obj = JSONObject.parseObject(data);
        final String serialNum = obj.getString("serialNum");
        String requestUrl = obj.getString("requestUrl");

        if (TextUtils.isEmpty(requestUrl)){
            JSONObject rtObj = new JSONObject();
            rtObj.put("code", -1);
            rtObj.put("errormsg", "param missing");
            String response = "'" + serialNum + "'," + rtObj.toJSONString() + "," + "{}" + "," + "{}";
            String execValue = "javascript:J2C.onUploadMultiPartFormDataWithoutFileNetSuccessed(" + response + ")";
            tenWebView.loadUrl(execValue);
            return;
        }
        JSONObject RequestFormData = obj.getJSONObject("formData");
        JSONObject RequestHeaders = obj.getJSONObject("requestHeaders");

        Map<String, String> headers = RequestHeaders == null ? new HashMap<String, String>()
                : com.alibaba.fastjson.JSONObject.parseObject(RequestHeaders.toJSONString(),
                new com.alibaba.fastjson.TypeReference<Map<String, String>>() {
                });

        Map<String, String> params = RequestFormData == null ? new HashMap<String, String>()
                : com.alibaba.fastjson.JSONObject.parseObject(RequestFormData.toJSONString(),
                new com.alibaba.fastjson.TypeReference<Map<String, String>>() {
                });
        List<UploadFileEntity> fileArr = new ArrayList<>();

        // 异步请求实现
        UploadAsyncCallback callback = new UploadAsyncCallback() {
            @Override
            public void onResponse(String flag, UploadResponseEntity body) {
                String response = null;
                if (!body.isError()) {
                    String bodyStr = body.getResponseBodyStr();
                    if (TextUtils.isEmpty(bodyStr)) {
                        bodyStr = "{}";
                    }
                    response = "'" + flag + "'," + body.getStatusStr() + ","
                            + toJsBodyValue(bodyStr) + "," + body.getResponseHeadersStr();
                } else {
                    JSONObject rtObj = new JSONObject();
                    rtObj.put("code", -1);
                    rtObj.put("errormsg", body.getErrorMsg());
                    response = "'" + flag + "'," + rtObj.toJSONString() + ",{},{}";
                }

                if (response != null) {
                    String execValue = "javascript:J2C.onUploadMultiPartFormDataWithoutFileNetSuccessed(" + response + ")";
                    tenWebView.loadUrl(execValue);
                }
            }
        };

        SerialUploadTask serialUploadTask = new SerialUploadTask(serialNum, requestUrl, fileArr, headers, params, callback);
        serialUploadTask.execute();
    }

    /**
     * Reads key and serialNum and starts the background read. The bridge callback fires before the
     * value arrives; the value comes later through J2C.onGetNativeStorageSuccessed.
     */
    private void doGetNativeStorage(final String data, final HyyCallBackFunction function) {
        JSONObject obj = JSONObject.parseObject(data);
        final String key = obj.getString("key");
        final String serialNum = obj.getString("serialNum");

        this.getNativeStorage(key, serialNum);
        function.onCallBack(null);
    }

    /**
     * Like doSaveNativeStorage, but passes serialNum so that completion can be reported through
     * J2C.onsaveNativeStorageWithCallback.
     */
    private void doSaveNativeStorageWithCallback(final String data, final HyyCallBackFunction function){
        JSONObject obj = JSONObject.parseObject(data);
        final String key = obj.getString("key");
        final String value = obj.getString("val");
        final String serialNum = obj.getString("serialNum");

        this.saveNativeStorageWithCallback(key, value, serialNum);

        function.onCallBack(null);
    }

    /**
     * Fire-and-forget save of val under key; the page gets no completion signal beyond the
     * immediate bridge callback.
     */
    private void doSaveNativeStorage(final String data, final HyyCallBackFunction function){
        JSONObject obj = JSONObject.parseObject(data);
        final String key = obj.getString("key");
        final String value = obj.getString("val");

        this.saveNativeStorage(key,value);

        function.onCallBack(null);
    }


    /**
     * viewPdf logs its own failures, so the bridge callback fires even when the viewer did not
     * open.
     */
    private void doViewPdf(final String data, final HyyCallBackFunction function) {
        JSONObject obj = JSONObject.parseObject(data);
        this.viewPdf(obj);
        function.onCallBack(null);
    }

    /**
     * Dispatches on requestMethod. useAutoEncode defaults to true, meaning JSON bodies reach the
     * page URL-encoded. A missing requestMethod throws here, and the requestNet handler logs it
     * without replying.
     */
    private void doCommonRequestNet(JSONObject obj) {

        boolean isAutoEncode = obj.containsKey("useAutoEncode")?obj.getBoolean("useAutoEncode"):true;

        if (obj.getString("requestMethod").equals(REQUEST_POST)) {

            doPost(obj, isAutoEncode);

        } else if (obj.getString("requestMethod").equals(REQUEST_GET)) {

            doGet(obj, isAutoEncode);

        } else if (obj.getString("requestMethod").equals(REQUEST_PUT)) {

            doPut(obj, isAutoEncode);

        } else if (obj.getString("requestMethod").equals(REQUEST_DELETE)) {

            doDelete(obj, isAutoEncode);

        }
    }

    /**
     * Sends a DELETE with a JSON body. Like doGet, doPost and doPut, it builds a fresh OkHttp
     * client and Retrofit instance per call, takes the base URL from castBaseUrl and passes the
     * full request URL as the path argument. serialNum travels as a request header so the async
     * handlers can recover which page call a response answers. Any setup failure is reported at
     * once with code 999.
     */
    private void doDelete(JSONObject obj, final boolean isAutoEncode) {
        try {

            String basic_url = castBaseUrl(obj.getString("requestUrl"));

            String path = obj.getString("requestUrl");

            HashMap<String, String> headers = JsonUtil.decode(obj.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {
            });

            // Without this header, doHandleBackwardBusiResponse and doHandleBackwardBusiFail could
            // not tell the page which request finished.
            headers.put("serialNum", obj.getString("serialNum"));

            MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
            // The requestBody field is sent as-is under a JSON media type.
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE, obj.getString("requestBody"));

            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();

            // 创建xClientRetrofit并设置baseurl
            Retrofit xClientRetrofit = new Retrofit.Builder().baseUrl(basic_url) // 设置baseurl
                    .client(okHttpClient).build();
            RequestNetInterface net = xClientRetrofit.create(RequestNetInterface.class);
            Call<ResponseBody> call = net.requestNetDelete(path, headers, requestBody);
            // 异步请求
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response,isAutoEncode);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    //请求失败调用此处
                    doHandleBackwardBusiFail(call, t);
                }
            });
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getLocalizedMessage());
            doHandleBackwardBusiFailReal(obj.getString("serialNum"), e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
            doHandleBackwardBusiFailReal(obj.getString("serialNum"), e.getLocalizedMessage());

        }
    }

    /**
     * Sends a GET with requestQueries as query parameters; otherwise set up and answered like
     * doDelete.
     */
    private void doGet(JSONObject obj, final boolean isAutoEncode) {
        try {

            String basic_url = castBaseUrl(obj.getString("requestUrl"));

            String path = obj.getString("requestUrl");

            HashMap<String, String> headers = JsonUtil.decode(obj.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {
            });

            headers.put("serialNum", obj.getString("serialNum"));

            HashMap<String, String> params = JsonUtil.decode(obj.getString("requestQueries"), new TypeReference<HashMap<String, String>>() {
            });

            // When decoding yields null, an empty query map is used so the call still goes out.
            if(params == null){
                params = new HashMap<>();
            }
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();

            // 创建xClientRetrofit并设置baseurl
            Retrofit xClientRetrofit = new Retrofit.Builder().baseUrl(basic_url) // 设置baseurl
                    .client(okHttpClient).build();
            RequestNetInterface net = xClientRetrofit.create(RequestNetInterface.class);
            Call<ResponseBody> call = net.requestNetGet(path, headers, params);
            // 异步请求
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response,isAutoEncode);

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    //请求失败调用此处
                    doHandleBackwardBusiFail(call, t);
                }
            });
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getLocalizedMessage());
            doHandleBackwardBusiFailReal(obj.getString("serialNum"), e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
            doHandleBackwardBusiFailReal(obj.getString("serialNum"), e.getLocalizedMessage());

        }
    }

    /**
     * Sends a POST with a JSON body; same setup and reply path as doDelete.
     */
    private void doPost(JSONObject obj, final boolean isAutoEncode) {
        try {

            String basic_url = castBaseUrl(obj.getString("requestUrl"));

            String path = obj.getString("requestUrl");

            HashMap<String, String> headers = JsonUtil.decode(obj.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {
            });

            headers.put("serialNum", obj.getString("serialNum"));

            MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE, obj.getString("requestBody"));

            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();

            // 创建xClientRetrofit并设置baseurl
            Retrofit xClientRetrofit = new Retrofit.Builder().baseUrl(basic_url) // 设置baseurl
                    .client(okHttpClient).build();
            RequestNetInterface net = xClientRetrofit.create(RequestNetInterface.class);
            Call<ResponseBody> call = net.requestNetPost(path, headers, requestBody);
            // 异步请求
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response,isAutoEncode);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    //请求失败调用此处
                    doHandleBackwardBusiFail(call, t);
                }
            });
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getLocalizedMessage());
            doHandleBackwardBusiFailReal(obj.getString("serialNum"), e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
            doHandleBackwardBusiFailReal(obj.getString("serialNum"), e.getLocalizedMessage());

        }
    }

    /**
     * Sends a PUT with a JSON body; same setup and reply path as doDelete.
     */
    private void doPut(JSONObject obj, final boolean isAutoEncode) {
        try {

            String basic_url = castBaseUrl(obj.getString("requestUrl"));

            String path = obj.getString("requestUrl");

            HashMap<String, String> headers = JsonUtil.decode(obj.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {
            });

            headers.put("serialNum", obj.getString("serialNum"));

            MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE, obj.getString("requestBody"));

            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();

            // 创建xClientRetrofit并设置baseurl
            Retrofit xClientRetrofit = new Retrofit.Builder().baseUrl(basic_url) // 设置baseurl
                    .client(okHttpClient).build();
            RequestNetInterface net = xClientRetrofit.create(RequestNetInterface.class);
            Call<ResponseBody> call = net.requestNetPut(path, headers, requestBody);
            // 异步请求
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response,isAutoEncode);

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    //请求失败调用此处
                    doHandleBackwardBusiFail(call, t);
                }
            });
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getLocalizedMessage());
            doHandleBackwardBusiFailReal(obj.getString("serialNum"), e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
            doHandleBackwardBusiFailReal(obj.getString("serialNum"), e.getLocalizedMessage());

        }
    }

    /**
     * Turns any HTTP response, with a success or error status, into
     * J2C.onRequestNetSuccessed(serialNum, status, body, headers). The status object carries the
     * HTTP code plus either the error body text or the reason phrase. The body is passed as raw
     * JSON when it parses as an object or array, and otherwise as a JS string literal; either form
     * is URL-encoded when isAutoEncode is set.
     */
    private void doHandleBackwardBusiResponse(Call call, Response<ResponseBody> response, boolean isAutoEncode) {
        try {
            // Recovers the id that was added as a header when the request was built.
            String serialNum = call.request().header("serialNum");

            StatusObjDTO statusObjDTO = new StatusObjDTO();
            statusObjDTO.setCode(response.code());
            if (response.errorBody() != null) {
                // errorBody().string() reads the stream once, so the text is kept in statusObjDTO
                // and reused below as the body instead of being read again.
                statusObjDTO.setErrormsg(response.errorBody().string());
            } else {
                statusObjDTO.setErrormsg(response.message());
            }
            String rspHeaderStr = buildHeaderJsonStr(response.headers());

            String rspBodyStr = "";
            if (response.body() != null) {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                rspBodyStr = new String(response.body().bytes());
            } else {
                if (response.errorBody() != null) {
                    rspBodyStr = statusObjDTO.getErrormsg();
                }
            }

            // An empty body is sent as {} so that the page always receives a JSON value.
            if (TextUtils.isEmpty(rspBodyStr)) {
                rspBodyStr = "{}";
            }

            String response1 = null;

            String serialNumLiteral = toJsStringLiteral(serialNum);

            // 依次尝试按 JSON 对象、JSON 数组解析，都失败时按字符串返回
            try {
                // Parsed only as a shape test; the result is discarded.
                JSONObject.parseObject(rspBodyStr);
                // The encoded form replaces the raw JSON, so with auto-encoding on the page must
                // decode this argument before parsing it.
                rspBodyStr = transferEncode(isAutoEncode,rspBodyStr);
                response1 = serialNumLiteral + "," + statusObjDTO.toString() + "," + rspBodyStr + "," + rspHeaderStr;
            } catch (Exception e) {
                try {
                    JSONArray.parseArray(rspBodyStr);
                    rspBodyStr = transferEncode(isAutoEncode,rspBodyStr);
                    response1 = serialNumLiteral + "," + statusObjDTO.toString() + "," + rspBodyStr + "," + rspHeaderStr;
                } catch (Exception ex) {
                    // Example with auto-encoding on: the plain text ok becomes the literal "ok"
                    // and is then URL-encoded to %22ok%22.
                    response1 = serialNumLiteral + "," + statusObjDTO.toString() + "," + transferEncode(isAutoEncode, toJsStringLiteral(rspBodyStr)) + "," + rspHeaderStr;
                }
            }


            if (response1 != null) {
                // Each branch above joins four arguments: the quoted serialNum, the status object,
                // the body and the header object.
                String execValue = "javascript:J2C.onRequestNetSuccessed(" + response1 + ")";
                tenWebView.loadUrl(execValue);
            }
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    private String toJsStringLiteral(String value) {
        return JSON.toJSONString(String.valueOf(value)).replace("%", "\\u0025");
    }

    /**
     * The upload tasks hand the body over URL-encoded; a body that is no JSON object or array goes
     * to the page as a string, as in requestNet.
     */
    private String toJsBodyValue(String encodedBody) {
        // The encoded text is decoded only to test its shape; JSON bodies are passed on still
        // encoded, as requestNet does with auto-encoding on.
        String rawBody = Uri.decode(encodedBody);
        try {
            JSONObject.parseObject(rawBody);
            return encodedBody;
        } catch (Exception e) {
            try {
                JSONArray.parseArray(rawBody);
                return encodedBody;
            } catch (Exception ex) {
                // Non-JSON text is quoted from its decoded form and then encoded again, so both
                // return paths hand the page an encoded value.
                return transferEncode(true, toJsStringLiteral(rawBody));
            }
        }
    }

    /**
     * URL-encodes with UTF-8 and turns the + that URLEncoder uses for spaces into %20; literal
     * plus signs have already become %2B. Example: a b+c becomes a+b%2Bc, then a%20b%2Bc. Without
     * isAutoEncode, or if UTF-8 were unsupported, the text is returned unchanged.
     */
    private String transferEncode(boolean isAutoEncode, String br) {
        String rt = null;
        if(isAutoEncode) {
            try {
                rt = URLEncoder.encode(br, "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.getLocalizedMessage());
                rt = br;
            }
        }else{
            rt = br;
        }
        return rt;
    }

    /**
     * Handles Retrofit's failure path, where no HTTP response exists; serialNum is read back from
     * the request header.
     */
    private void doHandleBackwardBusiFail(Call call, Throwable t) {
        String serialNum = call.request().header("serialNum");
        doHandleBackwardBusiFailReal(serialNum, t.getLocalizedMessage());
    }

    /**
     * Reports a failure with status code 999, the given message and an empty body and headers. It
     * uses the same J2C.onRequestNetSuccessed function as a normal response, so the page tells the
     * two apart by the status.
     */
    private void doHandleBackwardBusiFailReal(String serialNum, String errormsg) {
        try {
            StatusObjDTO statusObjDTO = new StatusObjDTO();
            statusObjDTO.setCode(999);
            statusObjDTO.setErrormsg(errormsg);
            String rspHeaderStr = "{}";
            String rspBodyStr = "{}";
            String response = toJsStringLiteral(serialNum) + "," + statusObjDTO.toString() + "," + rspBodyStr + "," + rspHeaderStr;
            String execValue = "javascript:J2C.onRequestNetSuccessed(" + response + ")";
            tenWebView.loadUrl(execValue);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Copies response headers into a JSON object. A repeated name, such as several Set-Cookie
     * lines, keeps only its last value because put overwrites.
     */
    private String buildHeaderJsonStr(Headers headers) {
        JSONObject obj = new JSONObject();
        int count = headers.size();
        for (int i = 0; i < count; i++) {
            try {
                obj.put(headers.name(i), headers.value(i));
            } catch (JSONException e) {

                Log.e(TAG, e.getLocalizedMessage());
            }
        }
        return obj.toString();
    }

    private String castBaseUrl(String url) throws MalformedURLException {
        URL aURL = new URL(url);
        return aURL.getProtocol() + "://" + aURL.getHost() + ":" + (aURL.getPort() == -1 ? aURL.getDefaultPort() : aURL.getPort());
    }

    /**
     * Returns only the path part of the URL, without the query.
     */
    private String castPath(String url) throws MalformedURLException {
        URL aURL = new URL(url);
        return aURL.getPath();
    }

    /**
     * Splits the query on & and = into a map. Values are not URL-decoded, and a repeated name
     * keeps its last value. Example: a=1&b=2 gives {a=1, b=2}; a URL with no query gives an empty
     * map.
     */
    private HashMap<String, String> castQueries(String url) throws MalformedURLException {
        URL aURL = new URL(url);
        HashMap<String, String> queries = new HashMap<>();
        String query = aURL.getQuery();
        if (StrUtil.isNotEmpty(query)) {
            String[] segs = query.split("&");
            for (String seg : segs) {
                queries.put(seg.split("=")[0], seg.split("=")[1]);
            }
        }
        return queries;
    }

    public Context getmContext() {
        return mContext;
    }

    public J2CContainerInterface getmContainer() {
        return mContainer;
    }

    /**
     * Runs the save runnable on a new thread; no result reaches the page.
     */
    private void saveNativeStorage(final String key, final String value) {
        new Thread(new SaveNativeStorageRunnable(getmContext(),key,value)).start();
    }

    /**
     * The result is posted to the Activity's UI thread before it is passed to
     * J2C.onsaveNativeStorageWithCallback, because WebView calls belong on that thread.
     */
    private void saveNativeStorageWithCallback(final String key, final String value,final String serialNum) {
        new Thread(new SaveNativeStorageWithCallbackRunnable(getmContext(), key, value,serialNum,new SaveNativeStorageCallback(){

            @Override
            public void onCallback(final JSONObject res) {
                ((Activity) getmContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String execValue = "javascript:J2C.onsaveNativeStorageWithCallback(" + res.toJSONString() + ")";
                        tenWebView.loadUrl(execValue);
                    }
                });
            }
        })).start();

    }

    /**
     * Uses the same threading as saveNativeStorageWithCallback; the result object goes to
     * J2C.onGetNativeStorageSuccessed.
     */
    private void getNativeStorage(final String key,final String serialNum) {
        new Thread(new GetNativeStorageRunnable(getmContext(),key,serialNum,new GetNativeStorageCallback(){

            @Override
            public void onCallback(final JSONObject res) {
                ((Activity) getmContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String execValue = "javascript:J2C.onGetNativeStorageSuccessed(" + res.toJSONString() + ")";
                        tenWebView.loadUrl(execValue);
                    }
                });
            }
        })).start();
    }

    /**
     * Decodes the header, query and style maps from their JSON strings and opens the PDF viewer.
     * Any failure is only logged, with no reply to the page.
     */
    private void viewPdf(final JSONObject obj) {
        try {

            String url = obj.getString("url");
            String titleName = obj.getString("titleName");


            HashMap<String,String> headers = JsonUtil.decode(obj.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {
            });

            HashMap<String,String> params = JsonUtil.decode(obj.getString("requestQueries"), new TypeReference<HashMap<String, String>>() {
            });

            String rightName = obj.containsKey("rightName")?obj.getString("rightName"):null;

            HashMap<String,String> naviStyle = obj.containsKey("naviStyle")? JsonUtil.decode(obj.getString("naviStyle"), new TypeReference<HashMap<String, String>>() {
            }):null;

            PdfManager.getInstance(getmContext()).startPdfActivity(url,titleName, headers, params,rightName,naviStyle);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * 打开浏览器
     *
     * @param url url
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Shows a chooser over apps that can view the URL. When none resolves, a toast is shown
        // instead of calling startActivity, which would throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {

            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));

        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Stores the whole registration object under its feature; a repeat registration replaces the
     * previous one.
     */
    private void registerBroadcast(JSONObject obj) {
        String feature = obj.getString("feature");
        obj.getString("serialNum");
        broadcastStore.put(feature, obj);
    }

    private void sendBroadcast(JSONObject obj) {
        // Hands the broadcast object to the container unchanged.
        mContainer.receivedBroadcastSignal(obj);
    }

    /**
     * Delivers a broadcast to this page. Example: feature login with {"a":1} runs
     * J2C.onBroadcastInvoked('login',{"a":1}).
     */
    public void onSendBroadcastInovked(String feature, JSONObject param) {
        String prefix = '\'' + feature + "',";
        String postfix = param.toJSONString();
        String execValue = "javascript:J2C.onBroadcastInvoked(" + prefix + postfix + ")";
        tenWebView.loadUrl(execValue);
    }


    /**
     * Creates one instance of each configured plugin class, gives it the container and its
     * parameter, and lets it add its own bridge handlers to this web view. Instantiation failures
     * are logged, and the loop moves on to the next plugin.
     */
    private void registerPlugin() {
        List<Plugin> registedPlugin = J2CInitManager.getInstance(mContext).getRegisteredPlugins();
        Iterator<Plugin> ite = registedPlugin.iterator();
        while (ite.hasNext()) {
            try {
                Plugin plugin = ite.next();
                // The plugin class must have an accessible no-argument constructor and implement
                // J2CPluginInf.
                J2CPluginInf p = (J2CPluginInf) plugin.getClazz().newInstance();
                p.setmContainer(mContainer);
                p.setmParam(plugin.getParam());
                p.registerWebviewFunc(getmContext(), tenWebView);
            } catch (InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Each lifecycle hook builds a fresh plugin instance and sets the container and param again,
     * so instance fields set during registerPlugin are not seen here.
     */
    private void invokePluginOnActivityResult(int requestCode, int resultCode, Intent data) {
        List<Plugin> registedPlugin = J2CInitManager.getInstance(mContext).getRegisteredPlugins();
        Iterator<Plugin> ite = registedPlugin.iterator();
        while (ite.hasNext()) {
            try {
                Plugin plugin = ite.next();
                J2CPluginInf p = (J2CPluginInf) plugin.getClazz().newInstance();
                p.setmContainer(mContainer);
                p.setmParam(plugin.getParam());
                p.pluginOnActivityResult(requestCode, resultCode, data, tenWebView, mContext);
            } catch (InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    private void invokePluginOnTenViewDisposal() {
        List<Plugin> registedPlugin = J2CInitManager.getInstance(mContext).getRegisteredPlugins();
        Iterator<Plugin> ite = registedPlugin.iterator();
        while (ite.hasNext()) {
            try {
                Plugin plugin = ite.next();
                J2CPluginInf p = (J2CPluginInf) plugin.getClazz().newInstance();
                p.setmContainer(mContainer);
                p.setmParam(plugin.getParam());
                p.pluginOnTenViewDisposal(getmContext(), tenWebView);
            } catch (InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Runs after the web view's own onResume, once per configured plugin.
     */
    private void invokePluginOnResume() {
        List<Plugin> registedPlugin = J2CInitManager.getInstance(mContext).getRegisteredPlugins();
        Iterator<Plugin> ite = registedPlugin.iterator();
        while (ite.hasNext()) {
            try {
                Plugin plugin = ite.next();
                J2CPluginInf p = (J2CPluginInf) plugin.getClazz().newInstance();
                p.setmContainer(mContainer);
                p.setmParam(plugin.getParam());
                p.pluginOnResume(tenWebView, mContext);
            } catch (InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }


    /**
     * Overridable; the layout's root must be a FrameLayout.
     */
    protected FrameLayout genVideoContainer(LayoutInflater inflater) {
        FrameLayout rt = (FrameLayout) inflater.inflate(R.layout.j2clib_view_video_container, null);

        return rt;
    }

    /**
     * Swaps the page for a fullscreen view from the web engine: the status strip, web view and
     * title bar go GONE, and the view is added to the video container. The callback is kept for
     * invokeCustomViewCallback.
     */
    public void onVideoViewShow(View view, WebChromeClient.CustomViewCallback callback) {
        this.customViewCallback = callback;

        if(statusView != null) {
            statusView.setVisibility(GONE);
        }
        tenWebView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        videoContainer.setVisibility(VISIBLE);
        videoContainer.addView(view);
    }

    /**
     * Reverses onVideoViewShow and drops the stored callback. invokeCustomViewCallback must
     * therefore run before this method, since this method clears the callback that one uses.
     */
    public void onVideoViewHide() {
        customViewCallback = null;
        if(statusView != null) {
            statusView.setVisibility(VISIBLE);
        }
        tenWebView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        videoContainer.removeAllViews();
        videoContainer.setVisibility(GONE);
    }

    /**
     * VISIBLE while a fullscreen video is shown, GONE otherwise.
     */
    public int getVideoContainerVisibility() {
        return videoContainer.getVisibility();
    }

    public void invokeCustomViewCallback(){
        if(customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
    }

    /**
     * Tells the page that the title bar's right button was tapped.
     */
    private void onRightNameClickProcess() {
        String execValue = "javascript:J2C.onRightNameClick()";
        tenWebView.loadUrl(execValue);
    }

    /**
     * Returns true when the package manager knows the package. An unknown name throws
     * NameNotFoundException, which is printed and yields false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = mContext.getApplicationContext().getPackageManager();
        boolean exists = false;
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
            exists = info != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return exists;
    }


    /**
     * transparent is accepted as is; any other value must parse with Color.parseColor, which takes
     * #RRGGBB, #AARRGGBB or a named color. Example: #12345 has five digits, so parseColor throws
     * and the result is false.
     */
    public boolean isAcceptableStatusColor(String safetyColor) {
        boolean rt = true;
        if(!STATUS_COLOR_TRANSPARENT.equals(safetyColor)) {
            try {
                Color.parseColor(safetyColor);
            } catch (Exception ex) {
                rt = false;
            }
        }
        return rt;
    }

    /**
     * Returns 0 when the app's own package cannot be found.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode; // 获取包的版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用版本名称
     */
    public static String getVersionName(Context context) {
        // Returns null when the lookup fails, and Native.getAppInfo puts that value into its reply
        // as is.
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName; // 获取包的版本名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
