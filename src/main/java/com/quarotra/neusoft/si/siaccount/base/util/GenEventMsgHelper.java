/*
 * Builds the ChooseAccountEvent sent on an account switch by wrapping the group and account name
 * in a fastjson signal under the chooseAccount feature.
 */
package com.quarotra.neusoft.si.siaccount.base.util;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.event.ChooseAccountEvent;

public class GenEventMsgHelper {

    /** 页面以此 feature 注册广播即可收到账户切换 */
    public static final String FEATURE_CHOOSE_ACCOUNT = "chooseAccount";

    /**
     * 账户切换事件：广播信号 {feature, obj:{group, accountId}}
     */
    public static ChooseAccountEvent genChooseAccountEvent(String group, String accountName) {
        JSONObject obj = new JSONObject();
        obj.put("group", group);
        // The account name travels under the key accountId, not accountName.
        obj.put("accountId", accountName);
        JSONObject signal = new JSONObject();
        signal.put("feature", FEATURE_CHOOSE_ACCOUNT);
        signal.put("obj", obj);
        return new ChooseAccountEvent(signal);
    }
}
