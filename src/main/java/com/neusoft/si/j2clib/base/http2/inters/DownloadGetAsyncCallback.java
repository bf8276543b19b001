/*
 * Receives the result of a GET download, paired with the serial number of the request that
 * produced it.
 */
package com.neusoft.si.j2clib.base.http2.inters;

import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;

public interface DownloadGetAsyncCallback {

    /**
     * @param serialNum 流水号
     */
    void onResponse(String serialNum, DownloadGetResponseEntity entity);

}
