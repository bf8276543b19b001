// Stand-in for the Baidu face SDK's detection settings.
package com.baidu.idl.face.platform;

import java.util.List;

/**
 * Only stores the settings set on it; nothing here reads them back.
 */
public class FaceConfig {

    private List<LivenessTypeEnum> livenessTypeList;
    private long detectTimeOut;
    private long livenessTimeOut;
    private CameraTypeEnum cameraTypeEnum;

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
        this.livenessTypeList = livenessTypeList;
    }

    public void setDetectTimeOut(long detectTimeOut) {
        this.detectTimeOut = detectTimeOut;
    }

    public void setLivenessTimeOut(long livenessTimeOut) {
        this.livenessTimeOut = livenessTimeOut;
    }

    public void setCameraTypeEnum(CameraTypeEnum cameraTypeEnum) {
        this.cameraTypeEnum = cameraTypeEnum;
    }
}
