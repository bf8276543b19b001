/*
 * Runs a stack of TenView web pages inside one activity, with only the top page visible and
 * interactive. onCreate has the subclass fill the launch fields in onCustomCreate, builds the root
 * page from them and pushes it onto tenViewStack. Open, replace and back signals from pages push,
 * swap or pop that stack, and every change ends in disPlayTenView, which sets tenViewNow. Send and
 * broadcast signals go to matching pages on this stack; if none match, they are posted on EventBus
 * so other registered containers can search their own stacks. Lifecycle callbacks, activity
 * results and the back key are forwarded to tenViewNow.
 */
package com.neusoft.si.j2clib.webview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.activitys.v7.J2CSiAppCompatActivity;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.base.event.ChooseAccountEvent;
import com.neusoft.si.j2clib.base.event.J2CBroadcastSignalEvent;
import com.neusoft.si.j2clib.base.event.J2CEvent;
import com.neusoft.si.j2clib.base.event.J2CSendSignalEvent;
import com.neusoft.si.j2clib.base.util.CustomUtil;
import com.neusoft.si.j2clib.base.util.StrUtil;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.inters.VideoViewInterface;
import com.neusoft.si.j2clib.webview.views.TenView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TenBaseSiWebViewActivity extends J2CSiAppCompatActivity implements VideoViewInterface, J2CContainerInterface {

    /**
     * Page id given to the root page when mPAGE_ID is empty, both in its payload and in the
     * pending-load set.
     */
    public static final String RESERVED_PAGEID_ROOT = "root";

    private final String TAG = TenBaseSiWebViewActivity.class.getSimpleName();

    //以下为传进来的参数
    protected int mLAUNCH_MODE;
    /**
     * The launch fields below are read once by processAddRootLogic, so a subclass must set them in
     * onCustomCreate.
     */
    protected String mPAGE_ID;
    protected String mURL;
    protected String mPARAM;
    protected boolean mHIDDEN_TITLE=false;
    protected String mRIGHT_NAME;
    protected String mTITLE;
    protected NaviStyle mNAVI_STYLE;

    /**
     * Drawable resource shown full-screen as a cover in launch mode 98; 0 means no cover, and the
     * root page is shown at once.
     */
    protected int mCP;//cover widget res
    /**
     * Stays null unless onCreate reaches processAddRootLogic, and is set back to null once
     * emptied; onEventMainThread treats null as "cover already gone" and ignores later load
     * events.
     */
    private Set<String> mbEventsSet;
    /**
     * Holds every stacked page that has been displayed; pages opened on top are added above
     * earlier ones, which stay attached underneath.
     */
    FrameLayout wvs;
    /**
     * Cover layer over the pages, used for the launch cover and for views passed to
     * performViewCimg.
     */
    public FrameLayout cimg;

    /**
     * Bottom element is the root page and the top is the page on screen; most navigation assumes
     * the stack is never empty while the activity is alive.
     */
    Stack<TenView> tenViewStack=new Stack<>();
    /**
     * Null until the first disPlayTenView call, so in cover mode the back key and the onResume and
     * onPause forwarding do nothing for the page until the cover is removed.
     */
    public TenView tenViewNow;

    /**
     * 必须在onCustomCreate中给mURL赋值;
     * onCustomCreate之后若mURL为空则提示并关闭页面
     */
    protected abstract void onCustomCreate();

    /**
     * Hook that runs after super.onCreate and before the layout is inflated.
     */
    protected void beforeSetContentView(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        setContentView(R.layout.j2clib_activity_base_si_web_view);
        //statusBar bg fills default
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lets content draw behind a transparent status bar on API 23 and later; API 21 and 22
            // only get a translucent status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (getSupportActionBar() != null)
        getSupportActionBar().hide();//if use appCompat-v7, get ActionBar using "getSupportActionBar()" rather than "getActionBar()"
        //注册eventbus
        EventBus.getDefault().register(this);
        wvs = (FrameLayout)findViewById(R.id.flayout_wvs);
        cimg=(FrameLayout) findViewById(R.id.cover_img);
        // Runs after wvs and cimg are bound, so a subclass may use them, but before the mURL check
        // and before the root page is built.
        onCustomCreate();
        // An empty URL ends the activity before any page exists; EventBus was already registered
        // above, so onDestroy still has a registration to undo.
        if (StrUtil.isEmpty(mURL)){
            Toast.makeText(this, "param missing", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Holds the page ids that must finish loading before the cover is removed; it starts with
        // only the root page's id.
        mbEventsSet=new HashSet<>();
        processAddRootLogic();

        // With a cover, the root page is pushed but not attached to wvs; it is displayed only when
        // onEventMainThread sees the load-finished event for its id.
        if (mLAUNCH_MODE==98&&mCP!=0){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            cimg.removeAllViews();
            cimg.setBackground(getResources().getDrawable(mCP));
            overridePendingTransition(R.anim.j2clib_page_appear,R.anim.j2clib_page_back);
        }else{
            cimg.setVisibility(View.GONE);
            // Without a cover, the root page is attached and faded in immediately.
            disPlayTenView(peekTenFromStack());
        }
    }

    /**
     * Builds the root page payload in the same key layout as receivedOpenSignal; an empty page id
     * falls back to "root", and an empty param or title becomes an empty string.
     */
    private void processAddRootLogic(){
        JSONObject jsonPayload=new JSONObject();
        jsonPayload.put("url",mURL);
        jsonPayload.put("id",TextUtils.isEmpty(mPAGE_ID)?RESERVED_PAGEID_ROOT:mPAGE_ID);
        jsonPayload.put("param", TextUtils.isEmpty(mPARAM)?"":mPARAM);
        jsonPayload.put("oepntype",0);
        jsonPayload.put("titleName",(StrUtil.isEmpty(mTITLE))?"":mTITLE);
        jsonPayload.put("hiddenTitle",mHIDDEN_TITLE);
        String naviStyle=JSONObject.toJSONString(mNAVI_STYLE);
        jsonPayload.put("naviStyle",naviStyle);
        jsonPayload.put("rightName",mRIGHT_NAME);
        addTenToStack(genTenView(this, this, jsonPayload));
        // Registers the root id as the only load the cover waits for; it must match the id put
        // into the payload above, or the cover would never be removed.
        mbEventsSet.add(TextUtils.isEmpty(mPAGE_ID)?RESERVED_PAGEID_ROOT:mPAGE_ID);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Cover-mode handler: a load-finished event from a pending id removes it. Example: with the
     * set {"root"}, an event from "root" empties the set, shows the top page, leaves full screen
     * and hides the cover. Events from other ids leave the set unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(J2CEvent event){
        if (mLAUNCH_MODE==98&&mCP!=0){
            if (event.getMsg().equals("JTC_PAGE_LOAD_FINISHED")){
                if (mbEventsSet!=null){
                    if (mbEventsSet.contains(event.getFrom())){
                        mbEventsSet.remove(event.getFrom());
                    }
                    if (mbEventsSet.size()==0){
                        disPlayTenView(peekTenFromStack());
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        cimg.setVisibility(View.GONE);
                        mbEventsSet=null;
                    }
                }
            }
        }
    }

    /**
     * An account-choice message is handed to this stack's broadcast receivers without reposting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChooseAccount(ChooseAccountEvent event){
        if (event.getMessage()!=null){
            eventBroadcastSignalSearch(event.getMessage());
        }
    }

    /**
     * Receives sends that another container, or this one, could not deliver locally; the search
     * below never reposts, so the event cannot loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendSignalSearch(J2CSendSignalEvent event){
        if (event.getSignal()!=null){
            eventSendSignalSearch(event.getSignal());
        }
    }

    /**
     * Counterpart for broadcasts; delivery here also never reposts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBroadcastSignalSearch(J2CBroadcastSignalEvent event){
        if (event.getSignal()!=null){
            eventBroadcastSignalSearch(event.getSignal());
        }
    }

    /**
     * Back handling in priority order: close a full-screen video first, then let the page's
     * JavaScript handle back if it asked to, then follow its backType. A backType matching neither
     * constant does nothing. The method always reports the key as consumed.
     */
    @Override
    public boolean handleBackProcess() {
        //先判断视频是否在播放
        if(tenViewNow.getVideoContainerVisibility()==View.VISIBLE){
            tenViewNow.invokeCustomViewCallback();
            return true;
        }

        if(tenViewNow.BACK_REPLACE_FLAG) {
            tenViewNow.tenWebView.loadUrl("javascript:J2C.onCustomBackAction('" + tenViewNow.pageId + "')");
        }else{
                if (tenViewNow.backType.equals(TenView.BACK_TYPE_DIRECT)) {
                    if (tenViewStack.size() > 1) {
                        popAndDisplayLastInStack();
                    } else {
                        onBackPressed();
                    }
                } else if (tenViewNow.backType.equals(TenView.BACK_TYPE_NORMAL)) {
                    // Normal back walks the page's own web history first and leaves the page only
                    // when there is no history left.
                    if (tenViewNow.tenCanGoBack()) {
                        tenViewNow.tenGoBack();
                    } else {
                        if (tenViewStack.size() > 1) {
                            popAndDisplayLastInStack();
                        } else {
                            onBackPressed();
                        }
                    }
                }
            }
        return true;
    }

    /**
     * Leaves the current page without consulting web history; with only the root left, the
     * activity's default back behaviour runs.
     */
    @Override
    public boolean handleDirectPageBackProcess() {
        if(tenViewStack.size()>1) {
            popAndDisplayLastInStack();
        }else{
            onBackPressed();
        }
        return true;
    }

    @Override
    public void handleReload() {
        tenViewNow.tenReload();
    }

    //TenView相关处理
    private void addTenToStack(TenView tv){
        tenViewStack.push(tv);
    }

    /**
     * 将栈顶tenview清除 再把新的tenview压入栈并加载进WMS
     * @param tv
     */
    private void replaceTopTenToStackAndWMS(TenView tv){
        // The old top page is disposed and detached before the new one is pushed; the caller still
        // has to display the new top.
        TenView stackTopTenview=popTenFromStack();
        //将栈顶tenview从wmv中移除
        List<TenView> toBeRemovedTenViews = new ArrayList<TenView>();
        toBeRemovedTenViews.add(stackTopTenview);
        removeTenViewsFromWVS(toBeRemovedTenViews);
        // 页面替换后加入TenStack中
        tenViewStack.push(tv);
    }

    /**
     * Popping always disposes the page; detaching it from wvs is a separate step done by
     * removeTenViewsFromWVS. Popping an empty Stack throws EmptyStackException.
     */
    private TenView popTenFromStack(){
        TenView stackTopTenview=tenViewStack.pop();
        stackTopTenview.tenOnDisposal();
        return stackTopTenview;
    }

    private TenView peekTenFromStack(){
        return tenViewStack.peek();
    }

    /**
     * Removing and re-adding moves the page to the top of wvs even if it is already attached;
     * removeView does nothing when the view is not a child. The page then fades in over 300 ms
     * before onDisplay is called.
     */
    private void disPlayTenView(TenView newTenView){
        //设置最新加入的页面为当前页面
        tenViewNow=newTenView;
        wvs.removeView(newTenView);
        wvs.addView(newTenView);
        ObjectAnimator oa=ObjectAnimator.ofFloat(tenViewNow,"alpha",0f,1f);
        oa.setDuration(300);
        oa.start();
        newTenView.onDisplay();
    }

    /**
     * Callers check that the stack holds more than one page, so a page is left to display after
     * the pop.
     */
    private void popAndDisplayLastInStack(){
        TenView stackTopTenview=popTenFromStack();
        ////将来当栈中的TenView从wmv中移除并destroy
        List<TenView> toBeRemovedTenViews = new LinkedList<>();
        toBeRemovedTenViews.add(stackTopTenview);
        removeTenViewsFromWVS(toBeRemovedTenViews);
        //将取所得的TenView展示
        TenView lastOneInStack = peekTenFromStack();
        disPlayTenView(lastOneInStack);
    }

    /**
     * Detaches each page from the container and then notifies it; the pages are expected to be
     * popped and disposed already.
     */
    private void removeTenViewsFromWVS(List<TenView> vrfs){
        for (TenView rf:vrfs) {
            wvs.removeView(rf);//从wmv中移除
            rf.tenOnRemoved();//通知将要被销毁的TenView
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are handed to the current page and consumed; before any page is
        // displayed, the default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(tenViewNow!=null){
                tenViewNow.tellBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tenViewNow!=null){
            tenViewNow.tenOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tenViewNow!=null){
            tenViewNow.tenOnPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Every page still on the stack, the one shown among them, gets tenDestroy here.
        for (TenView tv:tenViewStack) {
            tv.tenDestroy();
        }
        // Paired with the register call in onCreate; it must run even when onCreate finished
        // early.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Parses the page options from a page's open request. hiddenTitle defaults to false,
     * blockScreenshot becomes isSecured and defaults to false, backType defaults to an empty
     * string, and naviStyle is built only when it is present as an object, with the optional
     * colors copied only if their keys exist. The new page is pushed and shown above the current
     * one, which stays attached beneath.
     */
    @Override
    public void receivedOpenSignal(JSONObject annotationJson) {
        //处理使用的属性
        String url=CustomUtil.refactorUrl(this, annotationJson.getString("url"));
        String pageId=annotationJson.getString("pageId");
        String param=annotationJson.getString("param");
        String title=annotationJson.getString("titleName");
        Boolean hiddenTitle=annotationJson.getBoolean("hiddenTitle")!=null?annotationJson.getBoolean("hiddenTitle"):false;
        NaviStyle naviStyle=null;
        if (annotationJson.getJSONObject("naviStyle")!=null){
            naviStyle=new NaviStyle();
            JSONObject naviStyleJson=annotationJson.getJSONObject("naviStyle");
            naviStyle.setNaviColor(naviStyleJson.getString("naviColor"));
            naviStyle.setNaviTitleColor(naviStyleJson.getString("naviTitleColor"));
            naviStyle.setNaviBackTheme(naviStyleJson.getString("naviBackTheme"));
            if (naviStyleJson.containsKey("rightBtnColor")){
                naviStyle.setRightBtnColor(naviStyleJson.getString("rightBtnColor"));
            }
            if (naviStyleJson.containsKey("statusColor")){
                naviStyle.setStatusColor(naviStyleJson.getString("statusColor"));
            }
            if (naviStyleJson.containsKey("statusFontTheme")){
                naviStyle.setStatusFontTheme(naviStyleJson.getString("statusFontTheme"));
            }
        }
        String rightName=annotationJson.getString("rightName")!=null?annotationJson.getString("rightName"):null;
        boolean isSecured=annotationJson.containsKey("blockScreenshot")?annotationJson.getBoolean("blockScreenshot"):false;
        String backType=annotationJson.containsKey("backType")?annotationJson.getString("backType"):"";

        JSONObject jsonPayload=new JSONObject();
        jsonPayload.put("url",url);
        jsonPayload.put("id",pageId);
        jsonPayload.put("param",param);
        jsonPayload.put("oepntype",0);
        jsonPayload.put("titleName",title);
        jsonPayload.put("hiddenTitle",hiddenTitle);
        String naviStyleString=JSONObject.toJSONString(naviStyle);
        jsonPayload.put("naviStyle",naviStyleString);
        jsonPayload.put("rightName",rightName);
        jsonPayload.put("isSecured",isSecured);
        jsonPayload.put("backType",backType);
        addTenToStack(genTenView(this, this, jsonPayload));
        disPlayTenView(peekTenFromStack());
    }

    /**
     * Same parsing as receivedOpenSignal, but the new page takes the place of the current top,
     * which is disposed and detached first.
     */
    @Override
    public void receivedReplaceSignal(JSONObject annotationJson) {
        //处理使用的属性
        String url=CustomUtil.refactorUrl(this, annotationJson.getString("url"));
        String pageId=annotationJson.getString("pageId");
        String param=annotationJson.getString("param");
        String title=annotationJson.getString("titleName");
        Boolean hiddenTitle=annotationJson.getBoolean("hiddenTitle")!=null?annotationJson.getBoolean("hiddenTitle"):false;
        NaviStyle naviStyle=null;
        if (annotationJson.getJSONObject("naviStyle")!=null){
            naviStyle=new NaviStyle();
            JSONObject naviStyleJson=annotationJson.getJSONObject("naviStyle");
            naviStyle.setNaviColor(naviStyleJson.getString("naviColor"));
            naviStyle.setNaviTitleColor(naviStyleJson.getString("naviTitleColor"));
            naviStyle.setNaviBackTheme(naviStyleJson.getString("naviBackTheme"));
            if (naviStyleJson.containsKey("rightBtnColor")){
                naviStyle.setRightBtnColor(naviStyleJson.getString("rightBtnColor"));
            }
            if (naviStyleJson.containsKey("statusColor")){
                naviStyle.setStatusColor(naviStyleJson.getString("statusColor"));
            }
            if (naviStyleJson.containsKey("statusFontTheme")){
                naviStyle.setStatusFontTheme(naviStyleJson.getString("statusFontTheme"));
            }
        }
        String rightName=annotationJson.getString("rightName")!=null?annotationJson.getString("rightName"):null;
        Boolean isSecured=annotationJson.containsKey("blockScreenshot")?annotationJson.getBoolean("blockScreenshot"):false;
        String backType=annotationJson.containsKey("backType")?annotationJson.getString("backType"):"";
        //构造传入新的TenView对象的Json
        JSONObject jsonPayload=new JSONObject();
        jsonPayload.put("url",url);
        jsonPayload.put("id",pageId);
        jsonPayload.put("param",param);
        jsonPayload.put("oepntype",0);
        jsonPayload.put("titleName",title);
        jsonPayload.put("hiddenTitle",hiddenTitle);
        String naviStyleSerializeToString=JSONObject.toJSONString(naviStyle);
        jsonPayload.put("naviStyle",naviStyleSerializeToString);
        jsonPayload.put("rightName",rightName);
        jsonPayload.put("isSecured",isSecured);
        jsonPayload.put("backType",backType);
        replaceTopTenToStackAndWMS(genTenView(this, this, jsonPayload));
        disPlayTenView(peekTenFromStack());
    }

    /**
     * Searches the stack from the bottom up, so the first page whose pageId equals toPageId gets
     * the payload. If no page matches, the payload is posted for other containers. A missing or
     * empty toPageId does nothing.
     */
    @Override
    public void receivedSendSignal(JSONObject annotationJson) {
        TenView targetTenView=null;
        if (annotationJson.containsKey("toPageId")&& StrUtil.isNotEmpty(annotationJson.getString("toPageId"))){
            for (TenView tv:tenViewStack ) {
                if (tv.pageId.equals(annotationJson.getString("toPageId"))){
                    targetTenView=tv;
                    break;
                }
            }
            if (targetTenView==null){
                // 目标页面没在当前activity堆栈中
                // 查找所有已注册receiver
                EventBus.getDefault().post(new J2CSendSignalEvent(annotationJson));
            }
        }
        if (targetTenView!=null){
            targetTenView.callJsReceiverResult(annotationJson);
        }
    }

    /**
     * Same lookup as receivedSendSignal but never reposts; used for sends arriving through
     * EventBus.
     */
    public void eventSendSignalSearch(JSONObject annotationJson) {
        TenView targetTenView=null;
        if (annotationJson.containsKey("toPageId")&& StrUtil.isNotEmpty(annotationJson.getString("toPageId"))){
            for (TenView tv:tenViewStack ) {
                if (tv.pageId.equals(annotationJson.getString("toPageId"))){
                    targetTenView=tv;
                    break;
                }
            }
        }
        if (targetTenView!=null){
            targetTenView.callJsReceiverResult(annotationJson);
        }
    }

    /**
     * Pops pages until the top's id equals toPageId. Example: with the stack [root, a, b] and
     * toPageId "a", b is popped, a is found, b is detached and a is shown. If no page matches,
     * every page is popped, finish is called and, with the stack now empty, onBackPressed runs as
     * well. Without toPageId, only the top page is closed.
     */
    @Override
    public void receivedBackSignal(JSONObject annotationJson) {
        //要关闭的View对象的集合
        List<TenView> toBeDestroyTenViews = new LinkedList<TenView>();

        if (annotationJson.containsKey("toPageId")&& StrUtil.isNotEmpty(annotationJson.getString("toPageId"))) {
            //查找目标id
            boolean isFound=false;
            while (!isFound){
                String stackTopTenView=tenViewStack.peek().pageId;
                if (stackTopTenView.equals(annotationJson.getString("toPageId"))){
                    isFound=true;
                    continue;
                }
                TenView tvPopped=popTenFromStack();
                toBeDestroyTenViews.add(tvPopped);
                //空栈要检测
                if(tenViewStack.empty()){
                    break;
                }
            }
            // 如果没找到
            if (!isFound){
                finish();
            }
        }else {
            // 关闭最新一个即可
            TenView disposeTenView=popTenFromStack();
            toBeDestroyTenViews.add(disposeTenView);
        }
        // Pages popped on the way to an empty stack are not detached here, because the activity is
        // closing anyway.
        if (tenViewStack.size()>0){
            //移除待销毁的TenView集合 再显示栈顶的TenView
            removeTenViewsFromWVS(toBeDestroyTenViews);
            TenView lastOneInStack = peekTenFromStack();
            disPlayTenView(lastOneInStack);
        }else{
            //最后一个TenView销毁以后finish掉此activity
            onBackPressed();
        }
    }

    /**
     * Every stacked page that registered the feature receives the payload with its own stored
     * serialNum, not just the first match. The payload is posted to other containers only when no
     * page here matched.
     */
    @Override
    public void receivedBroadcastSignal(JSONObject annotationJson) {
        String feature=annotationJson.getString("feature");
        JSONObject obj=annotationJson.getJSONObject("obj");
        boolean toPost=true;
        for (TenView tenViewStacked:tenViewStack ) {
            if(tenViewStacked.broadcastStore.containsKey(feature)){
                tenViewStacked.onSendBroadcastInovked(tenViewStacked.broadcastStore.get(feature).getString("serialNum"),obj);
                toPost=false;
            }
        }
        if(toPost){
            // 当前堆栈中没有接收者时交给其他已注册的页面
            EventBus.getDefault().post(new J2CBroadcastSignalEvent(annotationJson));
        }
    }

    /**
     * Local-only broadcast delivery for payloads arriving through EventBus; it never reposts.
     */
    public void eventBroadcastSignalSearch(JSONObject annotationJson) {
        String feature=annotationJson.getString("feature");
        JSONObject obj=annotationJson.getJSONObject("obj");
        for (TenView tenViewStacked:tenViewStack ) {
            if(tenViewStacked.broadcastStore.containsKey(feature)){
                tenViewStacked.onSendBroadcastInovked(tenViewStacked.broadcastStore.get(feature).getString("serialNum"),obj);
            }
        }
    }

    /**
     * Shows a toast and does nothing else with the payload.
     */
    public void eventPushHandle(JSONObject annotationJson){
        Toast.makeText(this,"eventPushHandle invoked",Toast.LENGTH_SHORT).show();
    }

    //可以在子类中初始化TenView的内部状态
    protected TenView genTenView(J2CContainerInterface jAppActivity, Context context, JSONObject ti){
        // Subclasses may override this to adjust a new page; every page fills the container.
        TenView tv=new TenView(jAppActivity,context,ti);
        tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page on screen receives activity results, so a result that arrives after its
        // page was replaced goes to whichever page is current.
        tenViewNow.tenOnActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns the platform status bar height in pixels, or -1 when the platform dimension resource
     * cannot be found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }else{
            return -1;
        }
        return result;
    }

    /**
     * Returns the live stack rather than a copy, so changes made by callers affect navigation
     * here.
     */
    @Override
    public Stack<TenView> getStack(){
        return tenViewStack;
    }

    /**
     * Replaces the cover's content with v at the given gravity and wrap-content size, clears any
     * launch cover drawable and makes the layer visible.
     */
    @Override
    public void performViewCimg(View v,int grav){
        FrameLayout.LayoutParams rl=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.gravity=grav;
        if (cimg!=null){
            cimg.removeAllViews();
            cimg.addView(v, rl);
            cimg.setBackground(null);
            cimg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties and hides the cover layer; it does not restore the launch drawable.
     */
    @Override
    public void closeViewCimg(){
        if (cimg!=null) {
            cimg.removeAllViews();
            cimg.setVisibility(View.GONE);
        }
    }
}
