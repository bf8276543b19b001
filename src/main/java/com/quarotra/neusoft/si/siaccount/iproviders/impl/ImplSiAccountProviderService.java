/*
 * Exposes account storage to other modules as a routed provider service. doService matches a type
 * string to a handler. The handler reads its arguments from the data object, calls the
 * SiAccountCore instance for the given context, and wraps the outcome under the key "result". The
 * getters turn null values into empty strings or empty collections, so their fields are never
 * null. doServiceAsync handles only the test type and answers through the callback.
 */
package com.quarotra.neusoft.si.siaccount.iproviders.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.quarotra.neusoft.si.siaccount.base.bean.AccountFormItem;
import com.neusoft.si.j2clib.base.iproviders.common.ICommonProviderService;
import com.neusoft.si.j2clib.base.iproviders.common.ICommonProviderServiceCallback;
import com.neusoft.si.j2clib.base.util.CustomUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Other modules look this service up through ARouter by this route path.
 */
@Route(path = "/siaccount/ImplSiAccountProviderService")
public class ImplSiAccountProviderService implements ICommonProviderService {
    /**
     * These are the type strings for both entry points; testCallback is handled only by
     * doServiceAsync, and the others only by doService.
     */
    public static final String TYPE_getLogInHistory ="getLogInHistory";
    public static final String TYPE_getLogInAccountId ="getLogInAccountId";
    public static final String TYPE_chooseAccount ="chooseAccount";
    public static final String TYPE_testCallback ="testCallback";
    public static final String TYPE_logInOut ="logInOut";
    public static final String TYPE_saveAccountInfo ="saveAccountInfo";
    public static final String TYPE_saveUserInfo ="saveUserInfo";
    public static final String TYPE_getAccountInfo ="getAccountInfo";
    public static final String TYPE_getUserInfo ="getUserInfo";

    @Override
    public JSONObject doService(String type, Context context, JSONObject data) {
        // Stays null for any type the switch does not list, including testCallback, so callers get
        // null for unsupported types.
        JSONObject result = null;
        switch (type){
            case TYPE_getLogInHistory :
                result = doGetLogInHistory(context);
                break;
            case TYPE_getLogInAccountId :
                result = doGetLogInAccountId(context);
                break;
            case TYPE_chooseAccount :
                result = doChooseAccount(context,data);
                break;
            case TYPE_logInOut :
                result = doLoginOut(context);
                break;
            case TYPE_saveAccountInfo :
                result = doSaveAccountInfo(context,data);
                break;
            case TYPE_saveUserInfo :
                result = doSaveUserInfo(context,data);
                break;
            case TYPE_getAccountInfo :
                result = doGetAccountInfo(context,data);
                break;
            case TYPE_getUserInfo :
                result = doGetUserInfo(context,data);
                break;

        }
        return result;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void doServiceAsync(String type, Context context, ICommonProviderServiceCallback iCommonProviderServiceCallback) {
        // For any other type this does nothing, and the callback is never invoked.
        switch (type){
            case TYPE_testCallback :
                doTestCallback(context,iCommonProviderServiceCallback);
                break;
        }
    }

    /**
     * 获得登陆过的用户列表
     * @param context
     * @return
     */
    private JSONObject doGetLogInHistory(Context context){
        LinkedList<AccountFormItem> historyAccountList = SiAccountCore.getInstance(context).getAccountForm();
        // A missing history yields an empty array rather than null.
        if (null==historyAccountList)historyAccountList = new LinkedList<>();

        JSONArray jarray = new JSONArray();
        for(AccountFormItem item : historyAccountList){
            JSONObject itemJo = new JSONObject();
            // Each account becomes its own one-key object that maps the user name to the account
            // name; user name u1 with account a1 gives {"u1":"a1"}, so two accounts sharing a user
            // name stay as separate entries.
            itemJo.put(item.getAccountUserName(),item.getAccountName());
            jarray.add(itemJo);
        }

        JSONObject result = new JSONObject();
        result.put("result",jarray);
        return result;
    }

    /**
     * 获得当前登陆的用户ID
     * @param context
     * @return
     */
    private JSONObject doGetLogInAccountId(Context context){
        String curAccountId = SiAccountCore.getInstance(context).getCurAccountName();
        // With no current account, accountId is an empty string.
        if (null==curAccountId)curAccountId = "";

        JSONObject retValFD = new JSONObject();
        retValFD.put("accountId",curAccountId);

        JSONObject result = new JSONObject();
        result.put("result",retValFD);
        return result;
    }

    /**
     * 选定某个用户登陆
     * @param context
     * @param data
     * @return
     */
    private JSONObject doChooseAccount(Context context, JSONObject data){
        // fastjson returns null for a missing key, so chooseAccount then receives null.
        String accountId = data.getString("accountId");
        SiAccountCore.getInstance(context).chooseAccount(accountId);

        JSONObject result = new JSONObject();
        // Commands that return no data still answer with an empty object under result, keeping the
        // same shape as the getters.
        result.put("result",new JSONObject());
        return result;
    }

    /**
     * 用户登出
     * @param context
     * @return
     */
    private JSONObject doLoginOut(Context context){
        // Logging out selects the fixed account name PublicAccount instead of clearing the current
        // account.
        SiAccountCore.getInstance(context).chooseAccount("PublicAccount");

        JSONObject result = new JSONObject();
        result.put("result",new JSONObject());
        return result;
    }

    /**
     * 保存用户的信息
     * @param context
     * @param data
     * @return
     */
    private JSONObject doSaveAccountInfo(Context context, JSONObject data){
        String accountId = data.getString("accountId");
        String token = data.getString("token");
        String refreshToken = data.getString("refreshToken");
        String userName = data.getString("userName");

        // All three values are stored under the same accountId, which is the key doGetAccountInfo
        // later reads them back with.
        SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
        siAccountCore.saveUserName(accountId,userName);
        siAccountCore.saveToken(accountId,token);
        siAccountCore.saveRefreshToken(accountId,refreshToken);

        JSONObject result = new JSONObject();
        result.put("result",new JSONObject());
        return result;
    }

    /**
     * 保存用户私有信息
     * @param context
     * @param data
     * @return
     */
    private JSONObject doSaveUserInfo(Context context,JSONObject data){
        String key = data.getString("key");
        String val = data.getString("val");
        String accountId = data.getString("accountId");

        SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
        // Each call builds a fresh map that holds only the single key/value pair from data.
        Map<String,String> infoMap = new HashMap<String,String>();
        infoMap.put(key,val);
        siAccountCore.saveSecretUserInfo(accountId,infoMap);

        JSONObject result = new JSONObject();
        result.put("result",new JSONObject());
        return result;
    }

    /**
     * 获取某个用户的信息
     * @param context
     * @param data
     * @return
     */
    private JSONObject doGetAccountInfo(Context context,JSONObject data){
        String accountId = data.getString("accountId");
        SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
        String token = siAccountCore.getTokenWithAccountName(accountId);
        String refreshToken = siAccountCore.getRefreshTokenWithAccountName(accountId);
        String userName = siAccountCore.getUserNameWithAccountName(accountId);
        // Null values become empty strings, so all three fields are present in the result.
        token = token==null?"":token;
        refreshToken = refreshToken==null?"":refreshToken;
        userName = userName==null?"":userName;
        JSONObject retVal = new JSONObject();
        retVal.put("token",token);
        retVal.put("refreshToken",refreshToken);
        retVal.put("userName",userName);

        JSONObject result = new JSONObject();
        result.put("result",retVal);
        return result;
    }

    /**
     * 获取用户的加密信息
     * @param context
     * @param data
     * @return
     */
    private JSONObject doGetUserInfo(Context context,JSONObject data){
        String accountId = data.getString("accountId");
        String key = data.getString("key");
        SiAccountCore siAccountCore = SiAccountCore.getInstance(context);
        Map<String,String> infoM = siAccountCore.getSecretUserInfo(accountId);
        // A missing map or a missing key both yield an empty val; an accountId with no saved info
        // gives val "".
        if (null==infoM)infoM=new HashMap<>();
        String val = infoM.get(key);
        if (null==val)val="";

        JSONObject retVal = new JSONObject();
        // The value, empty or not, passes through CustomUtil.transJSONString before it is returned
        // under val.
        retVal.put("val",CustomUtil.transJSONString(val));

        JSONObject result = new JSONObject();
        result.put("result",retVal);
        return result;
    }


    private void doTestCallback(Context context,ICommonProviderServiceCallback iCommonProviderServiceCallback){
        JSONObject result = new JSONObject();
        // The callback is invoked directly on the calling thread with a fixed message.
        result.put("result","TestCallback OK");
        iCommonProviderServiceCallback.onResult(result);
    }
}
