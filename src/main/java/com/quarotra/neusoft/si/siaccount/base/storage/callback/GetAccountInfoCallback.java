/*
 * Receives the account token, refresh token, user name and serial number as JSON.
 */
package com.quarotra.neusoft.si.siaccount.base.storage.callback;

import com.alibaba.fastjson.JSONObject;

public interface GetAccountInfoCallback{
    void onCallback(JSONObject result);
}
