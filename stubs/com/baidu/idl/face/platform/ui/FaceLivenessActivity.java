// Stand-in for the Baidu face SDK's action-liveness screen: completes with the captured frame.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceLivenessActivity extends StandInFaceScreen {

    @Override
    void onCaptured(HashMap<String, String> base64ImageMap) {
        onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", base64ImageMap);
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
    }
}
