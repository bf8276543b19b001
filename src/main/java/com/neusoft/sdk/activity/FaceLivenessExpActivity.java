/*
 * Ends an action-liveness screen the same way as the detect screen, but keyed on an isSync extra.
 * In sync mode, a completed OK result gives the cropped base64 images to the agent's
 * onSyncSuccess. Otherwise it stores them in the static FaceResultBase64 map and returns RESULT_OK
 * so LoadingActivity can upload them. Timeouts report onFail and back press onCancel, returning
 * RESULT_CANCELED when not sync, and each handled case finishes the activity.
 */
package com.neusoft.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.utils.FaceResultBase64;

import java.util.HashMap;

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    private boolean isSync = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the screen acts as sync and never hands images back to a caller.
        isSync = getIntent().getBooleanExtra("isSync",true);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageCropMap) {
        super.onLivenessCompletion(status, message, base64ImageCropMap);
        if(status == FaceStatusEnum.OK && mIsCompletion) {
            if(isSync) {
                CommBDFaceManager.getAgent().onSyncSuccess(base64ImageCropMap);
            }else{
                FaceResultBase64.base64ImageMap.clear();
                FaceResultBase64.base64ImageMap = base64ImageCropMap;
                setResult(Activity.RESULT_OK);
            }
            finish();
        }else if(status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout || status == FaceStatusEnum.Error_Timeout){
            //不进行二次比对，直接返回失败结果
            if(!isSync){
                setResult(Activity.RESULT_CANCELED);
            }
            CommBDFaceManager.getAgent().onFail(message);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(!isSync) {
            setResult(Activity.RESULT_CANCELED);
        }
        CommBDFaceManager.getAgent().onCancel();
        finish();
    }
}
