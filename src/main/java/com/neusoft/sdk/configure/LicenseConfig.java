/*
 * Holds the license id and file name as mutable static defaults that every later reader sees.
 */
package com.neusoft.sdk.configure;

/**
 * 百度人脸识别License配置信息
 */
public class LicenseConfig {

    /**
     * 百度人脸识别LicenseID
     */
    public static String licenseID = "face-license-baidu-face-android";
    /**
     * 百度人脸识别licenseFile
     */
    public static String licenseFileName = "idl-license.face-android";

    /**
     * Overwrites both defaults; later no-license overloads read the new values.
     */
    public static void init(String licenseID, String licenseFileName) {
        LicenseConfig.licenseID = licenseID;
        LicenseConfig.licenseFileName = licenseFileName;
    }
}
