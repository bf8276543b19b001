/*
 * The horizontal web-container screen. Like the j2cinstance package's activity, it copies Intent
 * options into the base activity's fields and picks a RootTenView or an AppTenView per page
 * config. It also draws edge to edge: before the content view is set, layout extends under a
 * transparent status bar, and during creation the navigation bar is hidden in immersive mode.
 * Video fullscreen only forwards to the current page view, with no orientation or window-flag
 * changes.
 */
package com.quarotra.neusoft.si.j2cinstance_horizontal.subs.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.j2cinstance_horizontal.subs.view.AppTenView;
import com.quarotra.neusoft.si.j2cinstance_horizontal.subs.view.RootTenView;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;

/**
 * A separate route path from the other package's activity, so callers choose this variant by path.
 */
@Route(path = "/j2cinstance_horizontal/AppSiWebViewActivity")
public class AppSiWebViewActivity extends TenBaseSiWebViewActivity {

    private final String TAG = "AppSiWebViewActivity";

    @Autowired(name = "URL")
    String URL;

    @Autowired(name = "TITLE")
    String TITLE;

    @Autowired(name = "HIDDEN_TITLE")
    boolean HIDDEN_TITLE = false;

    @Autowired(name = "LAUNCH_MODE")
    int LAUNCH_MODE;

    @Autowired(name = "CP")
    int CP;

    @Autowired(name = "NAVI_STYLE")
    NaviStyle NAVI_STYLE;

    @Autowired(name = "PAGE_ID")
    String PAGE_ID;

    @Autowired(name = "PARAM")
    String PARAM;

    @Autowired(name = "RIGHT_NAME")
    String RIGHT_NAME;

    @Override
    protected void onCustomCreate() {
        // Fills the annotated fields from the Intent; it must precede the copies, or the
        // m-prefixed fields would receive only the declared defaults.
        ARouter.getInstance().inject(this);
        mURL = URL;
        mTITLE = TITLE;
        mHIDDEN_TITLE = HIDDEN_TITLE;
        mLAUNCH_MODE = LAUNCH_MODE;
        mCP = CP;
        mNAVI_STYLE = NAVI_STYLE;
        mPAGE_ID = PAGE_ID;
        mPARAM = PARAM;
        mRIGHT_NAME = RIGHT_NAME;
        // Applied once during creation; the shown code does not reapply it later, for example
        // after focus changes.
        hideBottomUIMenu();
    }

    @Override
    protected TenView genTenView(J2CContainerInterface jcci, Context context, JSONObject config) {
        // A null id from a config without one compares unequal here without throwing, so that page
        // becomes an AppTenView.
        if (RESERVED_PAGEID_ROOT.equals(config.getString("id"))) {
            RootTenView rootTenView = new RootTenView(jcci, context, config);
            rootTenView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return rootTenView;
        }
        AppTenView appTenView = new AppTenView(jcci, context, config);
        appTenView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return appTenView;
    }

    /**
     * 隐藏手机底部虚拟按键
     */
    protected void hideBottomUIMenu() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // IMMERSIVE keeps the navigation bar hidden through touches; with HIDE_NAVIGATION alone,
        // the first touch would bring it back.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(lp);
    }

    @Override
    protected void beforeSetContentView() {
        // The base setup runs first, so these window settings are layered on top of it and are not
        // overwritten by it.
        super.beforeSetContentView();

        // Lets content lay out under the status bar; setting this value replaces any other system
        // UI flags held by the decor view at this point.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Drawing system bar backgrounds and clearing translucent status are both needed for the
        // status bar color set below to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // An alpha of 0 makes the status bar fully transparent over the page drawn beneath it.
        getWindow().setStatusBarColor(Color.argb(0, 0, 0, 0));
    }

    @Override
    public void onVideoViewShow(View customView, WebChromeClient.CustomViewCallback callback) {
        // 视频播放显示view
        tenViewNow.onVideoViewShow(customView, callback);
    }

    @Override
    public void onVideoViewHide() {
        // Forwards the hide only while the video container is visible, so repeated hide calls do
        // nothing here.
        if (tenViewNow.getVideoContainerVisibility() == View.VISIBLE) {
            this.tenViewNow.onVideoViewHide();
        }
    }
}
