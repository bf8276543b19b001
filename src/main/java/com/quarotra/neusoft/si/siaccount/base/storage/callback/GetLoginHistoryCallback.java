/*
 * Receives the serial number and the login-history array string as JSON.
 */
package com.quarotra.neusoft.si.siaccount.base.storage.callback;

import com.alibaba.fastjson.JSONObject;

public interface GetLoginHistoryCallback {
    void onCallback(JSONObject result);
}
