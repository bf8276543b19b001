/*
 * Receives the current account id and the serial number as JSON.
 */
package com.quarotra.neusoft.si.siaccount.base.storage.callback;

import com.alibaba.fastjson.JSONObject;

public interface GetLoginAccountIdCallback {
    void onCallback(JSONObject result);
}
