/*
 * Ends a silent face-detection screen by sending its result either straight to the shared agent or
 * back to the activity that launched it. In sync mode, a completed OK detection hands the cropped
 * base64 images to the agent's onSyncSuccess. In compare mode it stores them in the static
 * FaceResultBase64 map and returns RESULT_OK so the launcher can upload them. Timeouts report
 * onFail and back press reports onCancel, also returning RESULT_CANCELED in compare mode, and each
 * handled case finishes the activity.
 */
package com.neusoft.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.utils.FaceResultBase64;

import java.util.HashMap;

public class FaceDetectExpActivity extends FaceDetectActivity {

    private boolean isNeedCompare = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LoadingActivity sets this extra to true for the async flows, which compare the images
        // afterwards; for sync detection it is false and the agent hears onSyncSuccess.
        isNeedCompare = getIntent().getBooleanExtra("isNeedCompare",false);
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap);
        // Statuses other than a completed OK and the three timeouts are not handled here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            if(!isNeedCompare) {
                CommBDFaceManager.getAgent().onSyncSuccess(base64ImageCropMap);
            }else{
                FaceResultBase64.base64ImageMap.clear();
                // LoadingActivity reads this static map in onActivityResult once it sees
                // RESULT_OK.
                FaceResultBase64.base64ImageMap = base64ImageCropMap;
                setResult(Activity.RESULT_OK);
            }
            finish();
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            if (isNeedCompare) {
                setResult(Activity.RESULT_CANCELED);
            }
            CommBDFaceManager.getAgent().onFail(message);
            finish();
        }
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isNeedCompare) {
            setResult(Activity.RESULT_CANCELED);
        }
        CommBDFaceManager.getAgent().onCancel();
        finish();
    }

}
