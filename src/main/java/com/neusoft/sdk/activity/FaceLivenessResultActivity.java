/*
 * Abstract base that reduces the liveness callback to two hooks. A completed OK result passes the
 * cropped base64 images to onLivenessSuccess, and the detect, liveness or general timeout passes
 * the message to onLivenessFail. Other statuses reach neither hook, and the superclass handling
 * runs first.
 */
package com.neusoft.sdk.activity;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.util.HashMap;

public abstract class FaceLivenessResultActivity extends FaceLivenessActivity {

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageCropMap) {
        super.onLivenessCompletion(status, message, base64ImageCropMap);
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
