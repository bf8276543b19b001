/*
 * Process-wide store for locally saved accounts, split into named groups, with "Account" as the
 * default group. Each field setter reads an account's serialized object file, merges one field
 * through a helper, and writes the file back, so every change is a read-modify-write on disk;
 * getters read the same file and return null when the read yields nothing. Files live under
 * <filesDir>/acchyy/<group>/, with AccountForm.out in the group folder and PersonInfo.out and
 * UserSecretInfo.out in a subfolder per account name. The current account per group is kept only
 * in memory, starts as the public account, and each change is posted on EventBus. Each overload
 * without a group argument delegates with the default group.
 */
package com.quarotra.neusoft.si.siaccount.base;

import android.content.Context;
import android.text.TextUtils;

import com.quarotra.neusoft.si.siaccount.base.bean.AccountForm;
import com.quarotra.neusoft.si.siaccount.base.bean.AccountFormItem;
import com.quarotra.neusoft.si.siaccount.base.bean.PersonInfo;
import com.quarotra.neusoft.si.siaccount.base.bean.UserSecretInfo;
import com.quarotra.neusoft.si.siaccount.base.util.AccountFormHelper;
import com.quarotra.neusoft.si.siaccount.base.util.FileUtil;
import com.quarotra.neusoft.si.siaccount.base.util.GenEventMsgHelper;
import com.quarotra.neusoft.si.siaccount.base.util.PersonInfoHelper;
import com.quarotra.neusoft.si.siaccount.base.util.UserSecretInfoHelper;
import com.neusoft.si.j2clib.base.event.ChooseAccountEvent;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 账户管理通用核心类
 */
public class SiAccountCore {

    private static final String TAG = "SiAccountCore";
    /**
     * Name of the shared public account; a group whose current account is this name counts as
     * logged out.
     */
    public static final String ACCOUNT_NAME_PUBLIC = "PublicAccount";

    /**
     * Stored once per group, directly in the group folder rather than an account subfolder.
     */
    private final String accountForm_file_name = "AccountForm.out";
    /**
     * Stored per account, in the account-name subfolder of the group folder.
     */
    private final String personInfo_file_name = "PersonInfo.out";
    private final String setting_file_name = "Setting.out";
    /**
     * Stored per account next to PersonInfo.out.
     */
    private final String userSecretInfo_file_name = "UserSecretInfo.out";
    /**
     * Group used by every overload that takes no group argument.
     */
    private final String DEFAULT_GROUP = "Account";

    //记录当前默认账户map(Key：Group  Value：curAccountName)
    private Map<String,String> mGroupCurAccountNameMap;

    private Context mContext;

    /**
     * Single shared instance; the Context from the first getInstance call is the one used for all
     * file paths afterwards.
     */
    private static SiAccountCore mInstance;

    public static SiAccountCore getInstance(Context mContext){
        // Once the instance exists, later Context arguments are ignored.
        if(mInstance == null){
            mInstance = new SiAccountCore(mContext);
        }
        return mInstance;
    }

    private SiAccountCore(Context mContext){
        this.mContext = mContext;
        // Hashtable synchronizes each get and put, and it rejects null keys and values, so
        // chooseAccount with a null group or name throws NullPointerException.
        mGroupCurAccountNameMap = new Hashtable<>();
        mGroupCurAccountNameMap.put(DEFAULT_GROUP, ACCOUNT_NAME_PUBLIC);    //默认设置公共账户
    }

    /**
     * 判读默认账户是否处于登录状态(默认分组)
     */
    public boolean getIsLoginState(){
        return getIsLoginState(DEFAULT_GROUP);
    }

    /**
     * 判读默认账户是否处于登录状态(指定分组)
     */
    public boolean getIsLoginState(String group){
        String accountName = mGroupCurAccountNameMap.get(group);        //获取当前登陆账户

        // A missing or empty name, or the public account, means logged out; any other name counts
        // as logged in, with no stored token checked.
        if(TextUtils.isEmpty(accountName) || ACCOUNT_NAME_PUBLIC.equals(accountName)){
            return false;
        }

        return true;
    }

    /**
     * 获取授权窗口(默认分组)
     */
    public LinkedList<AccountFormItem> getAccountForm(){
        return getAccountForm(DEFAULT_GROUP);
    }

    /**
     * 获取授权窗口(指定分组)
     */
    public LinkedList<AccountFormItem> getAccountForm(String group){
        // Returns null, not an empty list, when no form was read or the form holds no item list.
        AccountForm accountForm = (AccountForm)FileUtil.readObjectFileFromLocal(getBasePath(group), accountForm_file_name);
        if(accountForm != null && accountForm.getAccountFormItems() != null){
            return accountForm.getAccountFormItems();
        }else{
            return null;
        }
    }

    /**
     * 根据账号名称获取对应的账户所在目录地址(默认分组)
     */
    public String getAccountUserPath(String accountName) {
        return getAccountUserPath(accountName, DEFAULT_GROUP);
    }

    /**
     * 根据账号名称获取对应的账户所在目录地址(指定分组)
     */
    public String getAccountUserPath(String accountName, String group){
        // e.g. group "Account" and account "a1" give <filesDir>/acchyy/Account/a1; the account
        // name is used as a folder name unchanged.
        return getBasePath(group) + File.separator + accountName;
    }

    /**
     * 保存指定账户的密码(默认分组)
     */
    public void savePassWordInfo(String accountName, String password){
        savePassWordInfo(accountName, password, DEFAULT_GROUP);
    }

    /**
     * 保存指定账户的密码(指定分组)
     */
    public void savePassWordInfo(String accountName, String password, String group){
        // The four PersonInfo setters share one helper call whose slots, as they fill them, are
        // (info, account, token, refreshToken, userName, password); each passes null for the slots
        // it does not set.
        String basePath = getBasePath(group) + File.separator + accountName;
        // Null for an account with nothing stored yet; the helper receives it exactly as it came
        // from disk.
        PersonInfo personInfo = (PersonInfo)FileUtil.readObjectFileFromLocal(basePath, personInfo_file_name);
        //修改对应账户的personInfo
        PersonInfo newPersonInfo = PersonInfoHelper.modifyPersonInfoProcess(personInfo, accountName, null, null, null, password);
        //保存到本地
        FileUtil.saveObjectFile2Local(newPersonInfo, basePath, personInfo_file_name);
    }

    /**
     * 保存账户中文名(默认分组)
     */
    public void saveUserName(String accountName, String userName){
        saveUserName(accountName, userName, DEFAULT_GROUP);
    }

    /**
     * 保存账户中文名(指定分组)
     */
    public void saveUserName(String accountName, String userName, String group){
        // The name is written in two places, the account's PersonInfo and the group's AccountForm,
        // so both getUserNameWithAccountName and the form list reflect it.
        String basePath = getBasePath(group) + File.separator + accountName;
        //1.保存指定账户的中文名到指定存放Bean "PersonInfo"
        PersonInfo personInfo = (PersonInfo)FileUtil.readObjectFileFromLocal(basePath, personInfo_file_name);
        //修改对应账户的personInfo
        PersonInfo newPersonInfo = PersonInfoHelper.modifyPersonInfoProcess(personInfo, accountName, null, null, userName, null);
        //保存到本地
        FileUtil.saveObjectFile2Local(newPersonInfo, basePath, personInfo_file_name);


        //2.保存指定账户的中文名到存放授权窗口的 "UserName"
        String accountPasePath = getBasePath(group);
        // The form is read from the group folder, not the account subfolder used just above.
        AccountForm accountForm = (AccountForm)FileUtil.readObjectFileFromLocal(accountPasePath, accountForm_file_name);
        // This helper takes the user name before the account name, the reverse of this method's
        // parameter order.
        AccountForm newAccountForm = AccountFormHelper.modifyAccountFormProcess(accountForm, userName, accountName);
        FileUtil.saveObjectFile2Local(newAccountForm, accountPasePath, accountForm_file_name);

    }

    /**
     * 保存Token(默认分组)
     */
    public void saveToken(String accountName, String token){
        saveToken(accountName, token, DEFAULT_GROUP);
    }
    /**
     * 保存Token(指定分组)
     */
    public void saveToken(String accountName, String token, String group){
        // Same read-modify-write as savePassWordInfo, filling the token slot instead.
        String basePath = getBasePath(group) + File.separator + accountName;
        PersonInfo personInfo = (PersonInfo)FileUtil.readObjectFileFromLocal(basePath, personInfo_file_name);
        //修改对应账户的personInfo
        PersonInfo newPersonInfo = PersonInfoHelper.modifyPersonInfoProcess(personInfo, accountName, token, null, null, null);
        //保存到本地
        FileUtil.saveObjectFile2Local(newPersonInfo, basePath, personInfo_file_name);
    }

    /**
     * 保存RefreshToken(默认分组)
     */
    public void saveRefreshToken(String accountName, String refreshToken){
        saveRefreshToken(accountName, refreshToken, DEFAULT_GROUP);
    }
    /**
     * 保存RefreshToken(指定分组)
     */
    public void saveRefreshToken(String accountName, String refreshToken, String group){
        // Same read-modify-write, filling the refresh token slot.
        String basePath = getBasePath(group) + File.separator + accountName;
        PersonInfo personInfo = (PersonInfo)FileUtil.readObjectFileFromLocal(basePath, personInfo_file_name);
        //修改对应账户的personInfo
        PersonInfo newPersonInfo = PersonInfoHelper.modifyPersonInfoProcess(personInfo, accountName, null, refreshToken, null, null);
        //保存到本地
        FileUtil.saveObjectFile2Local(newPersonInfo, basePath, personInfo_file_name);
    }

    /**
     * 根据账户名获取对应的密码(默认分组)
     */
    public String getPassWordWithAccountName(String accountName){
        return getPassWordWithAccountName(accountName, DEFAULT_GROUP);
    }

    /**
     * 根据账户名获取对应的密码(指定分组)
     */
    public String getPassWordWithAccountName(String accountName, String group){
        // Reads the per-account PersonInfo.out that the save methods write; null when nothing was
        // read.
        PersonInfo personInfo = (PersonInfo)FileUtil.readObjectFileFromLocal(getBasePath(group)+File.separator+accountName, personInfo_file_name);
        if(personInfo != null){
            return personInfo.getAccountPasswd();
        }
        return null;
    }

    /**
     * 获取用户中文名(默认分组)
     */
    public String getUserNameWithAccountName(String accountName){
        return getUserNameWithAccountName(accountName, DEFAULT_GROUP);
    }

    /**
     * 获取用户中文名(指定分组)
     */
    public String getUserNameWithAccountName(String accountName, String group){
        // Returns the name stored by saveUserName's first step, not the one in the AccountForm.
        PersonInfo personInfo = (PersonInfo)FileUtil.readObjectFileFromLocal(getBasePath(group) + File.separator + accountName, personInfo_file_name);
        if(personInfo != null){
            return personInfo.getAccountUserName();
        }
        return null;
    }

    /**
     * 获取Token(默认分组)
     */
    public String getTokenWithAccountName(String accountName){
        return getTokenWithAccountName(accountName, DEFAULT_GROUP);
    }

    /**
     * 获取Token(指定分组)
     */
    public String getTokenWithAccountName(String accountName, String group){
        PersonInfo personInfo = (PersonInfo)FileUtil.readObjectFileFromLocal(getBasePath(group)+File.separator+accountName, personInfo_file_name);
        if(personInfo != null) {
            return personInfo.getAccountToken();
        }
        return null;
    }

    /**
     * 获取RefreshToken(默认分组)
     */
    public String getRefreshTokenWithAccountName(String accountName){
        return getRefreshTokenWithAccountName(accountName, DEFAULT_GROUP);
    }

    /**
     * 获取RefreshToken(指定分组)
     */
    public String getRefreshTokenWithAccountName(String accountName, String group){
        PersonInfo personInfo = (PersonInfo)FileUtil.readObjectFileFromLocal(getBasePath(group)+File.separator+accountName, personInfo_file_name);
        if(personInfo != null){
            return personInfo.getAccountRefreshToken();
        }
        return null;
    }

    /**
     * 选择指定账号(默认分组)
     */
    public void chooseAccount(String accountName){
        chooseAccount(accountName, DEFAULT_GROUP);
    }

    /**
     * 选择指定账号(指定分组)
     */
    public void chooseAccount(String accountName, String group){
        //1.切换更新当前选中账号
        mGroupCurAccountNameMap.put(group, accountName);
        //2.发行切换Account事件
        ChooseAccountEvent chooseAccountEvent = GenEventMsgHelper.genChooseAccountEvent(group,accountName);
        // The map is updated before posting, so any subscriber calling getCurAccountName sees the
        // new name.
        EventBus.getDefault().post(chooseAccountEvent);
    }

    /**
     * 获取当前选中账号
     */
    public String getCurAccountName(){
        return getCurAccountName(DEFAULT_GROUP);
    }

    /**
     * 获取当前选中账号
     */
    public String getCurAccountName(String group){
        // Null for a group never chosen, since only the default group is filled in by the
        // constructor.
        return mGroupCurAccountNameMap.get(group);
    }

    /**
     * 保存秘密信息(默认分组)
     */
    public void saveSecretUserInfo(String accountName, Map<String,String> map){
        saveSecretUserInfo(accountName, map, DEFAULT_GROUP);
    }

    /**
     * 保存秘密信息(指定分组)
     */
    public void saveSecretUserInfo(String accountName, Map<String,String> map, String group){
        // Secret info goes to its own per-account file, separate from PersonInfo.out; the helper
        // merges the given map into what was read.
        String basePath = getBasePath(group) + File.separator + accountName;
        UserSecretInfo userSecretInfo = (UserSecretInfo)FileUtil.readObjectFileFromLocal(basePath, userSecretInfo_file_name);
        //修改对应账户的userSecretInfo
        UserSecretInfo newUserSecretInfo = UserSecretInfoHelper.modifyUserSecretInfoProcess(userSecretInfo, map);
        //保存到本地
        FileUtil.saveObjectFile2Local(newUserSecretInfo, basePath, userSecretInfo_file_name);
    }

    /**
     * 获取秘密信息(默认分组)
     */
    public Map<String,String> getSecretUserInfo(String accountName){
        return getSecretUserInfo(accountName, DEFAULT_GROUP);
    }

    /**
     * 获取秘密信息(指定分组)
     */
    public Map<String,String> getSecretUserInfo(String accountName, String group){
        UserSecretInfo userSecretInfo = (UserSecretInfo)FileUtil.readObjectFileFromLocal(getBasePath(group) + File.separator + accountName, userSecretInfo_file_name);
        // Null when the file or its map is absent; otherwise the map read from the file.
        if(userSecretInfo != null && userSecretInfo.getMap() != null){
            return userSecretInfo.getMap();
        }
        return null;
    }

    /**
     * 获得Account分组对应的目录
     */
    public String getBasePath(String group){
        // e.g. group "Account" gives <filesDir>/acchyy/Account; every per-account path in this
        // class is built on this.
        return getInternalRoot()+ File.separator+ "acchyy"+File.separator +group;
    }

    /**
     * 获得附属内部存储地址(私有)
     */
    public String getInternalRoot(){
        // App-private internal storage, the root of every path built by getBasePath.
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * 获得附属外部存储地址(私有)
     */
    public String getExternalRoot(){
        return  mContext.getExternalFilesDir("j2cacc").getAbsolutePath();
    }

}
