/*
 * A routable web-container screen that reads its launch options from the Intent, hands them to the
 * base activity's m-prefixed fields, then builds one full-size page view per page config. The
 * reserved root page id gets a RootTenView, and any other id gets an AppTenView. When a page video
 * goes fullscreen, it forces landscape and hides the status bar, and it undoes both when the video
 * is hidden.
 */
package com.quarotra.neusoft.si.j2cinstance.subs.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.j2cinstance.subs.view.AppTenView;
import com.quarotra.neusoft.si.j2cinstance.subs.view.RootTenView;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;

/**
 * ARouter opens this screen by this path, and callers put the options below into the Intent under
 * the annotation names.
 */
@Route(path = "/j2cinstance/AppSiWebViewActivity")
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
        // Injection has to run before the copies below; otherwise each field would still hold its
        // declared default of null, 0 or false.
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
    }

    @Override
    protected TenView genTenView(J2CContainerInterface jcci, Context context, JSONObject config) {
        // Calling equals on the constant means a config with no id, where getString yields null,
        // does not throw and simply gets an AppTenView.
        if (RESERVED_PAGEID_ROOT.equals(config.getString("id"))) {
            RootTenView rootTenView = new RootTenView(jcci, context, config);
            // MATCH_PARENT in both directions makes each page fill the FrameLayout it is added to.
            rootTenView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return rootTenView;
        }
        AppTenView appTenView = new AppTenView(jcci, context, config);
        appTenView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return appTenView;
    }

    @Override
    public void onVideoViewShow(View customView, WebChromeClient.CustomViewCallback callback) {
        // 视频播放显示view
        // 强制横屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // FLAG_FULLSCREEN hides the status bar so the landscape video fills the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        tenViewNow.onVideoViewShow(customView, callback);
    }

    @Override
    public void onVideoViewHide() {
        // Acts only while the video container is visible, so a hide call with no video showing
        // leaves orientation and window flags untouched.
        if (tenViewNow.getVideoContainerVisibility() == View.VISIBLE) {this.tenViewNow.onVideoViewHide();
            // 取消全屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
