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
     * @param asyncFaceAppKey    百度人脸识别licenseId
     * @param asyncFaceSecretKey 百度人脸识别licenseFileName
     */
    public static void injectCommSiFaceConf(String tokenParam, String asyncFaceAppId, String asyncFaceAppKey,
                                            String asyncFaceSecretKey) {
        // Arguments go to init in the order token, app id, license id, license file name, so the
        // last two carry the license values despite the key and secret names.
        Configuration.getInstance().init(tokenParam, asyncFaceAppId, asyncFaceAppKey, asyncFaceSecretKey);
    }

}
