/*
 * Abstract base that reduces the detector's completion callback to two hooks. A completed OK
 * detection passes the cropped base64 images to onLivenessSuccess, and any of the three timeout
 * statuses passes the message to onLivenessFail. Any other status reaches neither hook, and the
 * superclass handling always runs first.
 */
package com.neusoft.sdk.activity;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;

import java.util.HashMap;

public abstract class FaceDetectResultActivity extends FaceDetectActivity {

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap);
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            onLivenessSuccess(base64ImageCropMap);
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            onLivenessFail(message);
        }
    }

    public abstract void onLivenessFail(String message);

    public abstract void onLivenessSuccess(HashMap<String, String> base64ImageCropMap);

}
