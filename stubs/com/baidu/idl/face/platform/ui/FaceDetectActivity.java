// Stand-in for the Baidu face SDK's silent-detection screen: completes with the captured frame.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceDetectActivity extends StandInFaceScreen {

    @Override
    void onCaptured(HashMap<String, String> base64ImageMap) {
        onDetectCompletion(FaceStatusEnum.OK, "检测成功", base64ImageMap);
    }

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
    }
}
