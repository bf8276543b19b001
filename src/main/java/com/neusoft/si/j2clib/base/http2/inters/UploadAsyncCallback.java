package com.neusoft.si.j2clib.base.http2.inters;

import com.neusoft.si.j2clib.base.http2.entity.UploadResponseEntity;

/**
 * Called from onPostExecute, so it runs on the main thread once per task.
 */
public interface UploadAsyncCallback {

    /**
     * 回调
     *
     * @param serialNum   请求流水号
     * @param uploadEntity 响应
     */
    void onResponse(String serialNum, UploadResponseEntity uploadEntity);

}
