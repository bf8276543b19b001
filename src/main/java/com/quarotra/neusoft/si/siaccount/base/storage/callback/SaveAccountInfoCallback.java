/*
 * Receives the serial number and an empty-error result after an account save.
 */
package com.quarotra.neusoft.si.siaccount.base.storage.callback;

import com.alibaba.fastjson.JSONObject;

public interface SaveAccountInfoCallback {
    void onCallback(JSONObject result);
}
