/*
 * Hosts one web page, a TenView, inside a FrameLayout and connects it to the app's signal bus.
 * onCreateView reads URL, title, hidden-title flag and page id from the arguments and builds a
 * page-parameter JSON from them. It creates the TenView once, attaches it and registers this
 * fragment with EventBus; onDestroy unregisters it. Open and replace signals start a new activity
 * through ARouter. Send signals always go onto the bus, and broadcast signals go there only when
 * the current page has not registered the feature. The @Subscribe methods take those bus events,
 * including this fragment's own, and deliver them to tenViewNow when its page id or a registered
 * feature matches.
 */
package com.neusoft.si.j2clib.webview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.base.event.ChooseAccountEvent;
import com.neusoft.si.j2clib.base.event.J2CBroadcastSignalEvent;
import com.neusoft.si.j2clib.base.event.J2CSendSignalEvent;
import com.neusoft.si.j2clib.base.util.CustomUtil;
import com.neusoft.si.j2clib.base.util.StrUtil;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TenBaseSiWebViewFragment extends Fragment implements J2CContainerInterface {
    private Context mContext;
    private FrameLayout webViewContainer;
    View mRootView;
    /**
     * The only page this fragment shows. Both the signal handlers and the bus subscribers read it
     * without a null check, so they depend on onCreateView having run first.
     */
    public TenView tenViewNow;

    public static final String INTENT_PARAM_URL = "INTENT_PARAM_URL";
    public static final String INTENT_PARAM_TITLE = "INTENT_PARAM_TITLE";
    public static final String INTENT_PARAM_HIDDEN_TITLE = "INTENT_PARAM_HIDDEN_TITLE";
    public static final String INTENT_PARAM_PAGE_ID = "INTENT_PARAM_PAGE_ID";


    /**
     * These three are static, so every instance of this fragment shares them, and each
     * onCreateView overwrites them with its own arguments.
     */
    protected static String mTITLE;
    protected static boolean mHIDDEN_TITLE;
    protected static String mURL;
    protected String mPAGE_ID;


    ////////////////////////lifecycle////////////////////////

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // The root view is inflated once and reused when the view is recreated, so the container
        // and its TenView stay attached across onCreateView calls; the page is built only once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.j2clib_fragment_base_si_web_view, null);
        }

        webViewContainer = (FrameLayout) mRootView.findViewById(R.id.flayout_wvs);
        // The bundle keys are the INTENT_PARAM_* constants above, so callers must fill the
        // arguments with exactly those keys.
        mURL = getArguments().getString(INTENT_PARAM_URL);
        mTITLE = getArguments().getString(INTENT_PARAM_TITLE);
        mHIDDEN_TITLE = getArguments().getBoolean(INTENT_PARAM_HIDDEN_TITLE, false);
        mPAGE_ID = getArguments().getString(INTENT_PARAM_PAGE_ID);
        // A missing URL or title only shows a toast; the page is still built with whatever values
        // were read, including null.
        if (StrUtil.isEmpty(mURL) || StrUtil.isEmpty(mTITLE)) {
            Toast.makeText(mContext, "param missing", Toast.LENGTH_SHORT).show();
        }

        JSONObject pageParamTemp = new JSONObject();
        pageParamTemp.put("url", mURL);
        // An empty or absent page id falls back to the reserved root id. J2CWebChromeClient
        // compares against that id when loading finishes, to decide whether to post the
        // load-finished event.
        pageParamTemp.put("id", TextUtils.isEmpty(mPAGE_ID) ? TenBaseSiWebViewActivity.RESERVED_PAGEID_ROOT : mPAGE_ID);
        pageParamTemp.put("param", "");
        pageParamTemp.put("oepntype", 0);
        pageParamTemp.put("titleName", mTITLE);
        pageParamTemp.put("hiddenTitle", mHIDDEN_TITLE);
        pageParamTemp.put("naviStyle", null);
        pageParamTemp.put("rightName", null);

        // The TenView is built only on the first call. Later calls reuse it, so argument values
        // read afterwards do not reach a view that already exists.
        if (tenViewNow == null) {
            tenViewNow = genTenView(this, getActivity(), pageParamTemp);
        }

        disPlayTenView(tenViewNow);
        // Unregistration happens only in onDestroy, so a second onCreateView on the same instance
        // finds the subscriber registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs onDisplay only once the page exists. A visibility hint that arrives before
        // onCreateView is ignored for the view.
        if (isVisibleToUser && tenViewNow != null) {
            tenViewNow.onDisplay();
        }
    }

    private void disPlayTenView(TenView tenView) {
        tenViewNow = tenView;
        // detach first so the view is never added twice
        webViewContainer.removeView(tenView);
        webViewContainer.addView(tenView);
    }

    /**
     * Overridable factory for the page. The view is sized to fill the container so that it covers
     * the whole fragment.
     */
    protected TenView genTenView(J2CContainerInterface j2CContainerInterface, Context context, JSONObject pageParam) {
        TenView temp = new TenView(j2CContainerInterface, context, pageParam);
        temp.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return temp;
    }

    ////////////////////////lifecycle end////////////////////////


    ////////////////////////tenView life func////////////////////////


    @Override
    public boolean handleBackProcess() {
        boolean isHandled = false;
        // Back is consumed only when the page has history of its own; returning false lets the
        // caller handle it, for example by closing the screen.
        if (tenViewNow.tenCanGoBack()) {
            tenViewNow.tenGoBack();
            isHandled = true;
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    @Override
    public boolean handleDirectPageBackProcess() {
        return true;
    }

    @Override
    public void handleReload() {
        tenViewNow.tenReload();
    }

    @Override
    public void receivedOpenSignal(final JSONObject obj) {
        // The URL passes through CustomUtil.refactorUrl before navigation, so the new activity
        // receives the rewritten form.
        String url = CustomUtil.refactorUrl(mContext, obj.getString("url"));
        String pageId = obj.getString("pageId");
        String param = obj.getString("param");
        String titleName = obj.getString("titleName");
        // fastjson's getBoolean returns a Boolean that is null when the key is missing, so an
        // absent hiddenTitle becomes false.
        boolean hiddenTitle = obj.getBoolean("hiddenTitle") != null ? obj.getBoolean("hiddenTitle") : false;


        NaviStyle naviStyle = null;
        // A style is built only when naviStyle holds an object; an absent or null value builds none.
        if (obj.getJSONObject("naviStyle") != null) {
            naviStyle = new NaviStyle();
            JSONObject naviStyleObj = obj.getJSONObject("naviStyle");
            naviStyle.setNaviColor(naviStyleObj.getString("naviColor"));
            naviStyle.setNaviTitleColor(naviStyleObj.getString("naviTitleColor"));
            naviStyle.setNaviBackTheme(naviStyleObj.getString("naviBackTheme"));
        }

        // Every open, and every replace (which delegates here), starts a new activity on this
        // route. The page values travel as extras, and NAVI_STYLE is added only when a style was
        // built.
        Postcard postcard = ARouter.getInstance().build("/j2cinstance/AppSiWebViewActivity")
                .withString("URL", url)
                .withString("TITLE", titleName)
                .withBoolean("HIDDEN_TITLE", hiddenTitle)
                .withInt("LAUNCH_MODE", 99)
                .withString("PAGE_ID", pageId)
                .withString("PARAM", param);
        if (naviStyle != null) {
            postcard.withParcelable("NAVI_STYLE", naviStyle);
        }
        postcard.navigation();
    }

    @Override
    public void receivedReplaceSignal(final JSONObject obj) {
        // Replace does the same as open: a new page is started and the current one stays.
        receivedOpenSignal(obj);
    }

    @Override
    public void receivedBackSignal(final JSONObject obj) {
        //暂不实现
    }

    @Override
    public void receivedSendSignal(final JSONObject obj) {
        if (obj != null) {
            EventBus.getDefault().post(new J2CSendSignalEvent(obj));
        }
    }

    @Override
    public void receivedBroadcastSignal(final JSONObject obj) {
        String feature = obj.getString("feature");
        JSONObject json = obj.getJSONObject("obj");
        boolean searchSelf = false;

        // The current page handles the broadcast itself only if it has registered the feature. The
        // stored entry's serialNum tells the page which receiver to call.
        if (tenViewNow.broadcastStore.containsKey(feature)) {
            JSONObject obj2 = tenViewNow.broadcastStore.get(feature);
            String serialNum = obj2.getString("serialNum");
            //自己可以找到接收方，先递个信号给自己
            tenViewNow.onSendBroadcastInovked(serialNum, json);
            searchSelf = true;
        }
        //自己搜不到，交给全局总线
        if (!searchSelf) {
            EventBus.getDefault().post(new J2CBroadcastSignalEvent(obj));
        }
    }

    ////////////////////////tenView life func end////////////////////////

    ////////////////////////事件总线传递点对点信号////////////////////////

    @Override
    public Stack<TenView> getStack() {
        return null;
    }


    @Override
    public void performViewCimg(View view, int i) {

    }


    @Override
    public void closeViewCimg() {

    }


    /**
     * A ChooseAccountEvent message is handled like a broadcast signal, so it must carry "feature"
     * and "obj" keys.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChooseAccount(ChooseAccountEvent event) {
        if (event.getMessage() != null) {
            eventBroadcastSignalSearch(event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendSignalSearch(J2CSendSignalEvent event) {
        if (event.getSignal() != null) {
            eventSendSignalSearch(event.getSignal());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBroadcastSignalSearch(J2CBroadcastSignalEvent event) {
        if (event.getSignal() != null) {
            eventBroadcastSignalSearch(event.getSignal());
        }
    }

    /**
     * 点对点发现后分发到webview，只有在激活页面存在时才生效
     */
    public void eventSendSignalSearch(JSONObject obj) {
        TenView target = null;
        // Delivery needs a non-empty toPageId equal to this page's id. For example, toPageId "a"
        // with pageId "b" delivers nothing.
        if (obj.containsKey("toPageId") && StrUtil.isNotEmpty(obj.getString("toPageId"))) {
            if (tenViewNow.pageId.equals(obj.getString("toPageId"))) {
                target = tenViewNow;
            }
        }
        if (target != null) {
            target.callJsReceiverResult(obj);
        }
    }
    /**
     * 广播发现后分发到webview，只有在激活页面存在时才生效
     */
    public void eventBroadcastSignalSearch(JSONObject obj) {
        String feature = obj.getString("feature");
        JSONObject json = obj.getJSONObject("obj");
        // Unlike receivedBroadcastSignal, this never posts back to the bus. An event taken from
        // the bus therefore does not come back to these subscribers again.
        if (tenViewNow.broadcastStore.containsKey(feature)) {
            JSONObject obj2 = tenViewNow.broadcastStore.get(feature);
            String serialNum = obj2.getString("serialNum");
            //自己可以找到接收方，先递个信号给自己
            tenViewNow.onSendBroadcastInovked(serialNum, json);
        }
    }

    ////////////////////////事件总线传递点对点信号end////////////////////////

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so a destroyed fragment receives no more
        // bus events.
        super.onDestroy();
        // 取消注册
        EventBus.getDefault().unregister(this);
    }
}
