/*
 * Receives the serial number and one looked-up user-info value as JSON.
 */
package com.quarotra.neusoft.si.siaccount.base.storage.callback;

import com.alibaba.fastjson.JSONObject;

public interface GetUserInfoCallback {
    void onCallback(JSONObject result);
}
