package com.neusoft.sdk.manager;

import com.neusoft.sdk.bean.CompareResultBean;

import java.util.HashMap;

/**
 * 业务SDK回调
 */
public abstract class CommBDFaceAgent {

    /**
     * 同步人脸检测成功返回
     *
     * @param ext_info 检测返回的信息
     */
    public abstract void onSyncSuccess(HashMap<String, String> ext_info);

    /**
     * 异步人脸识别和检索成功返回
     *
     * @param bean 识别或检索结果
     */
    public abstract void onAsyncSuccess(CompareResultBean bean);

    /**
     * 同步人脸检测或异步人脸识别和检索获取Token失败返回
     */
    public abstract void onTokenError();

    /**
     * 同步人脸检测或异步人脸识别和检索失败返回
     */
    public abstract void onFail(String msg);

    /**
     * 取消同步人脸检测或异步人脸识别和检索
     */
    public abstract void onCancel();


}
