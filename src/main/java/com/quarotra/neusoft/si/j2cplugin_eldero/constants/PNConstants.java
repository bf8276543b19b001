package com.quarotra.neusoft.si.j2cplugin_eldero.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions requested together before any Eldero bridge call; the list is public and
 * mutable, so changes affect every later request.
 */
public class PNConstants {
    public static List<String> pns = new ArrayList<>();

    static {
        pns.add("android.permission.ACCESS_FINE_LOCATION");         //地理
        pns.add("android.permission.ACCESS_COARSE_LOCATION");       //地理
        pns.add("android.permission.CAMERA");                       //相机
        pns.add("android.permission.READ_PHONE_STATE");             //访问手机状态和身份
        pns.add("android.permission.WRITE_EXTERNAL_STORAGE");       //存储
        pns.add("android.permission.READ_EXTERNAL_STORAGE");        //存储
        pns.add("android.permission.RECORD_AUDIO");                 //麦克风
    }
}
