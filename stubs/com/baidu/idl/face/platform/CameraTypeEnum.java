// Stand-in for the Baidu face SDK's camera choice.
package com.baidu.idl.face.platform;

public enum CameraTypeEnum {
    FRONT,
    BACK,
    OPTION,
    OPTIONBACK
}
