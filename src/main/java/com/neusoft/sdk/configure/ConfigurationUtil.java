package com.neusoft.sdk.configure;

/**
 * 更新配置文件中的认证信息的上下文
 */
public class ConfigurationUtil {

    /**
     * 更新人脸识别配置信息
     *
     * @param tokenParam         平台认证token信息
     * @param asyncFaceAppId     人脸识别AppId
     * @param licenseId          百度人脸识别licenseId
     * @param licenseFileName    百度人脸识别licenseFileName
     */
    public static void injectCommSiFaceConf(String tokenParam, String asyncFaceAppId, String licenseId,
                                            String licenseFileName) {
        // Arguments go to init in the order token, app id, license id, license file name.
        Configuration.getInstance().init(tokenParam, asyncFaceAppId, licenseId, licenseFileName);
    }

}
