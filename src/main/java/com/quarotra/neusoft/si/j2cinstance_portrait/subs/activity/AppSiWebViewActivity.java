/*
 * Routed web-page activity for the portrait variant. ARouter fills the annotated fields from the
 * launch extras, and onCustomCreate copies them into the base class and locks the screen to
 * portrait. genTenView builds a full-size RootTenView for the reserved root id, or an AppTenView
 * otherwise. Video playback switches to landscape full screen, and hiding the video restores
 * portrait.
 */
package com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.view.AppTenView;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.view.RootTenView;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;

@Route(path = "/j2cinstance_portrait/AppSiWebViewActivity")
public class AppSiWebViewActivity extends TenBaseSiWebViewActivity {
    private final String TAG = "AppSiWebViewActivity";
    /**
     * ARouter sets each field from the launch extra of the same name. When an extra is absent,
     * HIDDEN_TITLE keeps false.
     */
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

        //所有自定义字段在此声明
        ARouter.getInstance().inject(this);
        // inject must run before these copies, or the base class would receive only the unset
        // defaults.
        mURL = URL;
        mTITLE = TITLE;
        mHIDDEN_TITLE = HIDDEN_TITLE;
        mLAUNCH_MODE = LAUNCH_MODE;
        mCP = CP;
        mNAVI_STYLE = NAVI_STYLE;
        mPAGE_ID = PAGE_ID;
        mPARAM = PARAM;
        mRIGHT_NAME = RIGHT_NAME;
        // Portrait is requested here and again after each video ends, since onVideoViewShow
        // switches to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    protected TenView genTenView(J2CContainerInterface jcci, Context context, JSONObject jsonObject) {
        String id = jsonObject.getString("id");
        TenView view = null;
        // Only an id equal to RESERVED_PAGEID_ROOT gets a RootTenView. Both branches give the view
        // MATCH_PARENT size in a FrameLayout.
        if (RESERVED_PAGEID_ROOT.equals(id)) {
            view = new RootTenView(jcci, context, jsonObject);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            view = new AppTenView(jcci, context, jsonObject);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        }
        return view;
    }


    @Override
    public void onVideoViewShow(View view, WebChromeClient.CustomViewCallback callback) {
        // Orientation and the fullscreen flag change before the video view is handed to
        // tenViewNow.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tenViewNow.onVideoViewShow(view, callback);
    }

    @Override
    public void onVideoViewHide() {
        // Both the hide and the portrait restore sit behind the visibility check, so a stray hide
        // call leaves orientation and flags alone.
        if (tenViewNow.getVideoContainerVisibility() == View.VISIBLE) {
            tenViewNow.onVideoViewHide();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
