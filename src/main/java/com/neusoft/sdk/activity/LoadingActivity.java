/*
 * Runs one face-check session: once permissions pass, it fetches a face configuration from the
 * server, applies it to the face SDK and launches a liveness or detection screen. The "type" extra
 * picks SYNC_DETECT, ASYNC_COMPARE or ASYNC_SEARCH. Sync finishes right after starting the capture
 * screen, which reports to the agent itself. Async waits in onActivityResult for the images that
 * screen leaves in FaceResultBase64, then uploads them for comparison or search with the access
 * value from the config response. Results go to the agent from CommBDFaceManager, and the activity
 * finishes after reporting.
 */
package com.neusoft.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.commbaiduface.R;
import com.neusoft.sdk.anno.DefaultPermission;
import com.neusoft.sdk.anno.PermissionInf;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.bean.FaceConfigBean;
import com.neusoft.sdk.configure.Configuration;
import com.neusoft.sdk.constants.Constants;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.net.CommFaceNetInf;
import com.neusoft.sdk.net.ISCallback;
import com.neusoft.sdk.net.ISRestAdapter;
import com.neusoft.sdk.utils.FaceActionTypeEnum;
import com.neusoft.sdk.utils.FaceResultBase64;
import com.neusoft.sdk.utils.ImageUtil;
import com.neusoft.sdk.view.CustomPD;
import com.neusoft.si.base.net.error.NetErrorKind;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class LoadingActivity extends LocalSiPermissionActivity {

    /**
     * Loading dialog; dismissPD drops it to null and showPD builds a new one when needed.
     */
    private CustomPD cpd;

    /**
     * Read from the "type" extra in onCreate and used by every switch that picks between sync and
     * the two async flows.
     */
    private FaceActionTypeEnum faceActionType;

    /**
     * Stays null until initData runs after permissions pass.
     */
    private CommBDFaceAgent faceAgent;

    /**
     * Taken from the async config response and sent with the image upload in faceCompare or
     * faceSearch.
     */
    private String access;

    /**
     * Request codes for the capture screen; onActivityResult uses them to choose between the
     * compare and search uploads.
     */
    private static final int RESULT_FOR_ASYNC_COMPARE = 101;
    private static final int RESULT_FOR_ASYNC_SEARCH = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        faceActionType = (FaceActionTypeEnum)getIntent().getSerializableExtra("type");

        initView();
        initEvent();
    }

    public void initView() {
        cpd = new CustomPD(this, R.style.CustomLoadingTheme);
    }

    public void initData() {
        // Empties images left by an earlier session before a new one starts.
        FaceResultBase64.base64ImageMap.clear();
        faceAgent = CommBDFaceManager.getAgent();
        switch(faceActionType){
            case SYNC_DETECT:
                getSyncFaceConfig();
                break;
            case ASYNC_COMPARE:
            case ASYNC_SEARCH:
                getAsyncFaceConfig();
                break;
        }
    }

    public void initEvent() {
        // Below Android 6.0 permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionPassed();
        } else {
            handlePermission();
        }
    }

    private void onPermissionPassed(){
        initData();
    }

    /**
     * The dialog cannot be cancelled, so its one button is the only way out, and it finishes the
     * activity without notifying the agent.
     */
    private void alertAndFinish(String message){
        new AlertDialog.Builder(LoadingActivity.this)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * Fetches the sync configuration for the configured scope, applies it and starts the capture
     * screen. If the adapter cannot be created it returns without a dialog or any agent callback.
     */
    private void getSyncFaceConfig(){
        CommFaceNetInf faceNetInf = new ISRestAdapter<>(
                LoadingActivity.this, "face-api.example", CommFaceNetInf.class).create();
        if(faceNetInf == null){
            return ;
        }
        showPD();
        Call<FaceConfigBean> call = faceNetInf.getSyncFaceConfig(Configuration.getInstance().getScope(),Constants.PLATFORM,getPackageName());
        call.enqueue(new ISCallback<FaceConfigBean>(LoadingActivity.this, FaceConfigBean.class) {
            @Override
            public void onSuccess(int code, FaceConfigBean result) {
                dismissPD();
                if(result != null){
                    boolean isAction = setFaceConfig(result);
                    startFace(isAction);
                }else{
                    faceAgent.onFail(getString(R.string.msg_error_iscallback_net_failed));
                }
                // Sync mode needs no result back, since the capture screen reports to the agent on
                // its own, so this activity closes straight after starting it.
                finish();
            }

            @Override
            public void onFailure(NetErrorKind errorKind, String message) {
                dismissPD();
                // A null or blank server message is replaced by the generic network-failure text.
                if(message == null || message.trim().length() <= 0){
                    faceAgent.onFail(getString(R.string.msg_error_iscallback_net_failed));
                }else{
                    faceAgent.onFail(message);
                }
                finish();
            }
        });
    }

    private void getAsyncFaceConfig(){
        CommFaceNetInf faceNetInf = new ISRestAdapter<>(
                LoadingActivity.this, "face-api.example", CommFaceNetInf.class).create();
        if(faceNetInf == null){
            return ;
        }
        showPD();
        Call<FaceConfigBean> call = faceNetInf.getAsyncFaceConfig(Constants.PLATFORM,getPackageName(),Configuration.getInstance().getTokenParam());
        // The call built above is the compare request; this switch replaces it with the compare or
        // the search endpoint to match the flow.
        switch (faceActionType){
            case ASYNC_COMPARE:
                call = faceNetInf.getAsyncFaceConfig(Constants.PLATFORM,getPackageName(),Configuration.getInstance().getTokenParam());
                break;
            case ASYNC_SEARCH:
                call = faceNetInf.getAsyncFaceSearchConfig(Constants.PLATFORM,getPackageName(),Configuration.getInstance().getTokenParam());
                break;
        }
        call.enqueue(new ISCallback<FaceConfigBean>(LoadingActivity.this, FaceConfigBean.class) {

            @Override
            public void onSuccess(int code, FaceConfigBean result) {
                dismissPD();
                if(result != null){
                    boolean isAction = setFaceConfig(result);
                    // Saved before launching so the upload after onActivityResult can send it.
                    access = result.getAccess();
                    // No finish here, unlike the sync path: the activity must stay alive to
                    // receive the capture result.
                    startFace(isAction);
                }else{
                    faceAgent.onFail(getString(R.string.msg_error_iscallback_net_failed));
                    finish();
                }
            }

            @Override
            public void onFailure(NetErrorKind errorKind, String message) {
                dismissPD();
                // Only this path separates auth failures, sending them to onTokenError instead of
                // onFail.
                if (errorKind == NetErrorKind.AUTH) {
                    faceAgent.onTokenError();
                } else {
                    if(message == null || message.trim().length() <= 0){
                        faceAgent.onFail(getString(R.string.msg_error_iscallback_net_failed));
                    }else{
                        faceAgent.onFail(message);
                    }
                }
                finish();
            }
        });
    }

    /**
     * Maps the server configuration onto the face SDK and returns true only when action liveness
     * with at least one known action is to be used. Example: act "action" with act_list
     * "eye,shake,nod" gives [Eye, HeadLeftOrRight] and true, because "nod" matches nothing; act
     * "silent" or any other value gives false.
     */
    private boolean setFaceConfig(FaceConfigBean config){
        boolean isAction = false;
        if("action".equals(config.getAct())){ isAction = true; }
        else if("silent".equals(config.getAct())){ isAction = false; }
        String act_list = config.getAct_list();
        List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
        if(isAction && !TextUtils.isEmpty(act_list)){
            // Tokens must match exactly, so one with surrounding spaces is skipped, and a repeated
            // token adds the same action twice.
            List<String> acts = Arrays.asList(act_list.split(","));
            for(String act : acts){
                if("eye".equals(act)){
                    livenessTypeList.add(LivenessTypeEnum.Eye);
                }else if("mouth".equals(act)){
                    livenessTypeList.add(LivenessTypeEnum.Mouth);
                }else if("up".equals(act)){
                    livenessTypeList.add(LivenessTypeEnum.HeadUp);
                }else if("down".equals(act)){
                    livenessTypeList.add(LivenessTypeEnum.HeadDown);
                }else if("left".equals(act)){
                    livenessTypeList.add(LivenessTypeEnum.HeadLeft);
                }else if("right".equals(act)){
                    livenessTypeList.add(LivenessTypeEnum.HeadRight);
                }else if("shake".equals(act)){
                    livenessTypeList.add(LivenessTypeEnum.HeadLeftOrRight);
                }
            }
        }
        // Action mode with no recognised action falls back to the silent detect screen.
        if(livenessTypeList.isEmpty()){ isAction = false; }
        int timeout = config.getTimeout();
        // A missing or non-positive timeout becomes 15 seconds, which the SDK receives as 15000 ms
        // for both detection and liveness.
        if(timeout <= 0){ timeout = 15; }
        CameraTypeEnum cameraTypeEnum = CameraTypeEnum.FRONT;
        // An unknown or absent camera value keeps the FRONT default.
        if("front".equals(config.getCamera())){
            cameraTypeEnum = CameraTypeEnum.FRONT;
        }else if("back".equals(config.getCamera())){
            cameraTypeEnum = CameraTypeEnum.BACK;
        }else if("option".equals(config.getCamera())){
            cameraTypeEnum = CameraTypeEnum.OPTION;
        }else if("optionback".equals(config.getCamera())){
            cameraTypeEnum = CameraTypeEnum.OPTIONBACK;
        }
        // The SDK's current config is modified and written back, so settings not touched here keep
        // their values.
        FaceConfig faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        // 设置活体动作，通过设置list，LivenessTypeEunm.Eye, LivenessTypeEunm.Mouth,
        // LivenessTypeEunm.HeadUp, LivenessTypeEunm.HeadDown, LivenessTypeEunm.HeadLeft,
        // LivenessTypeEunm.HeadRight, LivenessTypeEunm.HeadLeftOrRight
        faceConfig.setLivenessTypeList(livenessTypeList);
        // 设置超时时间
        faceConfig.setDetectTimeOut(timeout * 1000L);
        faceConfig.setLivenessTimeOut(timeout * 1000L);
        // 设置摄像头
        faceConfig.setCameraTypeEnum(cameraTypeEnum);
        FaceSDKManager.getInstance().setFaceConfig(faceConfig);

        return isAction;
    }

    /**
     * Picks the liveness screen for action mode and the detect screen otherwise. The liveness
     * screen reads "isSync" and the detect screen reads "isNeedCompare"; both screens get
     * "isSync".
     */
    private void startFace(boolean isAction){
        Intent intent;
        if(isAction){
            intent = new Intent(LoadingActivity.this, FaceLivenessExpActivity.class);
        }else{
            intent = new Intent(LoadingActivity.this, FaceDetectExpActivity.class);
            // Only the async flows wait for the images here; sync detection reports to the agent.
            intent.putExtra("isNeedCompare",faceActionType != FaceActionTypeEnum.SYNC_DETECT);
        }
        // Only the async cases use startActivityForResult, so only they come back through
        // onActivityResult.
        switch(faceActionType){
            case SYNC_DETECT:
                intent.putExtra("isSync",true);
                startActivity(intent);
                break;
            case ASYNC_COMPARE:
                intent.putExtra("isSync",false);
                startActivityForResult(intent, RESULT_FOR_ASYNC_COMPARE);
                break;
            case ASYNC_SEARCH:
                intent.putExtra("isSync",false);
                startActivityForResult(intent, RESULT_FOR_ASYNC_SEARCH);
                break;
        }
    }

    private void showPD(){
        if(cpd == null){
            cpd = new CustomPD(this, R.style.CustomLoadingTheme);
        }
        // Skipping show on a finishing activity avoids attaching a dialog window to an activity
        // that is going away.
        if(!isFinishing() && cpd != null && !cpd.isShowing()){
            cpd.show();
        }
    }

    private void dismissPD(){
        if(cpd != null && cpd.isShowing()){
            cpd.dismiss();
        }
        // Clearing the reference every time lets this run again from onDestroy after a callback
        // has already dismissed the dialog.
        cpd = null;
    }

    /**
     * Uploads the captured images for comparison; a null or empty map reports the liveness error
     * and finishes. Files whose names start with "bestImage" are sent first, the rest after in
     * list order. For files [a.jpg, bestImage.jpg, b.jpg] the parts go out as bestImage.jpg,
     * a.jpg, b.jpg, each under the form field "image".
     */
    private void faceCompare(HashMap<String,String> base64ImageMap){
        if(base64ImageMap == null || base64ImageMap.isEmpty()){
            CommBDFaceManager.getAgent().onFail(getString(R.string.msg_error_face_live));
            finish();
            return;
        }
        CommFaceNetInf faceNetInf = new ISRestAdapter<>(
                LoadingActivity.this, "face-api.example", CommFaceNetInf.class).create();
        if(faceNetInf == null){
            return ;
        }
        showPD();

        List<File> fileList = ImageUtil.base64toFile(this,base64ImageMap);
        List<File> bestFileList = new ArrayList<>();
        List<File> otherFileList = new ArrayList<>();
        for(File file : fileList){
            if(file.getName().startsWith("bestImage")){
                bestFileList.add(file);
            }else{
                otherFileList.add(file);
            }
        }
        bestFileList.addAll(otherFileList);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for(File file : bestFileList){
            // Files missing from disk are skipped without error.
            if(file.exists()) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                builder.addFormDataPart("image", file.getName(), fileBody);
            }
        }
        Call<CompareResultBean> call = faceNetInf.asynCompare(Constants.PLATFORM,getPackageName(),access,builder.build());
        call.enqueue(new ISCallback<CompareResultBean>(LoadingActivity.this, new TypeReference<CompareResultBean>(){}) {
            @Override
            public void onSuccess(int code, CompareResultBean result) {
                dismissPD();
                if(result != null){
                    CommBDFaceManager.getAgent().onAsyncSuccess(result);
                }else{
                    CommBDFaceManager.getAgent().onFail(getString(R.string.msg_error_face_compare));
                }
                finish();
            }

            @Override
            public void onFailure(NetErrorKind errorKind, String message) {
                dismissPD();
                // Unlike the config requests, the message is passed on as received, with no blank
                // fallback.
                CommBDFaceManager.getAgent().onFail(message);
                finish();
            }
        });
    }

    /**
     * Same upload as faceCompare, with "bestImage" files first, but it posts to the search
     * endpoint and uses the search error text when no result is parsed.
     */
    private void faceSearch(HashMap<String,String> base64ImageMap){
        if(base64ImageMap == null || base64ImageMap.isEmpty()){
            CommBDFaceManager.getAgent().onFail(getString(R.string.msg_error_face_live));
            finish();
            return;
        }
        CommFaceNetInf faceNetInf = new ISRestAdapter<>(
                LoadingActivity.this, "face-api.example", CommFaceNetInf.class).create();
        if(faceNetInf == null){
            return ;
        }
        showPD();

        List<File> fileList = ImageUtil.base64toFile(this,base64ImageMap);
        List<File> bestFileList = new ArrayList<>();
        List<File> otherFileList = new ArrayList<>();
        for(File file : fileList){
            if(file.getName().startsWith("bestImage")){
                bestFileList.add(file);
            }else{
                otherFileList.add(file);
            }
        }
        bestFileList.addAll(otherFileList);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for(File file : bestFileList){
            if(file.exists()) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                builder.addFormDataPart("image", file.getName(), fileBody);
            }
        }
        Call<CompareResultBean> call = faceNetInf.asynSearch(Constants.PLATFORM,getPackageName(),access,builder.build());
        call.enqueue(new ISCallback<CompareResultBean>(LoadingActivity.this, new TypeReference<CompareResultBean>(){}) {
            @Override
            public void onSuccess(int code, CompareResultBean result) {
                dismissPD();
                if(result != null){
                    CommBDFaceManager.getAgent().onAsyncSuccess(result);
                }else{
                    CommBDFaceManager.getAgent().onFail(getString(R.string.msg_error_face_search));
                }
                finish();
            }

            @Override
            public void onFailure(NetErrorKind errorKind, String message) {
                dismissPD();
                CommBDFaceManager.getAgent().onFail(message);
                finish();
            }
        });
    }

    /**
     * A result other than RESULT_OK just finishes, since the capture screen has already told the
     * agent about the timeout or cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case RESULT_FOR_ASYNC_COMPARE:
                if(resultCode == Activity.RESULT_OK) {
                    // The capture screen stored the images in this static map before returning
                    // RESULT_OK.
                    faceCompare(FaceResultBase64.base64ImageMap);
                }else{
                    finish();
                }
                break;
            case RESULT_FOR_ASYNC_SEARCH:
                if(resultCode == Activity.RESULT_OK) {
                    faceSearch(FaceResultBase64.base64ImageMap);
                }else{
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // initData sets faceAgent, so before permissions pass the agent comes from the manager,
        // which holds none once cancelled.
        if (faceAgent == null) {
            faceAgent = CommBDFaceManager.getAgent();
        }
        if (faceAgent != null) {
            faceAgent.onCancel();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it does not outlive the activity if it is destroyed during a
        // request.
        super.onDestroy();
        dismissPD();
    }

    /**
     * Registers the default permissions, then asks the base class to check them all; any denial
     * shows the alert and finishes without an agent callback.
     */
    private void handlePermission() {
        initDefaultPermissions();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionPassed();
        } else {
            checkAll(new PermissionInf() {
                // Per-permission results are ignored; only the combined result in checkAll
                // matters.
                @Override
                public void checkSingle(boolean isGranted, String permission) {

                }

                @Override
                public void checkAll(boolean isGrantedAll, List<String> ungrantedLists) {
                    if (isGrantedAll) {
                        onPermissionPassed();
                    } else {
                        alertAndFinish("程序运行缺少必要权限，请先去设置中开启权限，再启动应用");
                    }
                }
            });
        }
    }

    private void initDefaultPermissions() {
        DefaultPermission.getInstance().setDefaultPermission(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        });
        // The four descriptions follow the same order as the four permissions above, so each text
        // lines up with its permission.
        DefaultPermission.getInstance().setDefaultPermissionNeeded(new String[]{
                "允许程序读取外部存储",
                "允许程序写入外部存储",
                "允许访问电话状态",
                "允许访问使用照相设备"
        });
    }

}
