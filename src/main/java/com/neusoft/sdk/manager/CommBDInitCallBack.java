package com.neusoft.sdk.manager;

import com.neusoft.sdk.bean.FaceConfigBean;

/**
 * 人脸识别初始化时候异步返回
 */
public interface CommBDInitCallBack {

    /**
     * 异步结果返回成功
     *
     * @param asyncFaceConfBean
     */
    void onSuccess(FaceConfigBean asyncFaceConfBean);

    /**
     * 异步结果返回Token失败
     */
    void onTokenError();

    /**
     * 异步结果返回获取参数失败
     *
     * @param error 错误信息
     */
    void onFail(String error);
}
