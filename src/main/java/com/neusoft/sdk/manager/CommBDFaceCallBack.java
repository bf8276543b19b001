package com.neusoft.sdk.manager;

import com.neusoft.sdk.bean.CompareResultBean;

import java.util.HashMap;

/**
 * 业务SDK异步回调
 */
public interface CommBDFaceCallBack {

    /**
     * 异步人脸识别和检索成功返回
     *
     * @param result
     */
    void onAsyncSuccess(CompareResultBean result);

    /**
     * 同步人脸检测或异步人脸识别和检索获取Token失败返回
     */
    void onTokenError();

    /**
     * 同步人脸检测或异步人脸识别和检索失败返回
     */
    void onFail(String msg);

    /**
     * 同步人脸检测成功之后的返回的信息
     *
     * @param ext_info
     */
    void onSyncSuccess(HashMap<String, String> ext_info);

    /**
     * 取消同步人脸检测或异步人脸识别和检索
     */
    void onCancel();

}
