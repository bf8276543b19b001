/*
 * Singleton that reads JSON configuration and registers class references for a starter, plugins,
 * application callbacks and init callbacks, then creates those classes by reflection at lifecycle
 * points. In the Application's onCreate, readAndInvokeAcbInApplicationOnCreate stores the
 * Application, parses the callback config and runs each callback. Once permissions have passed,
 * initOnPermissionPassed first puts the H5 files into internal storage, either by a forced copy or
 * unzip from assets or by a hot update gated on an MD5 kept in SharedPreferences. It then parses
 * the starter and plugin config from assets and the app config from storage, and starts
 * CoreService when an index address exists. The setup order matters: the assets path must be set
 * before any copy, and the app config is read only after its files are in place.
 */
package com.neusoft.si.j2clib.base.move;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarotra.http.CoreService;
import com.neusoft.si.j2clib.applicationcallback.ApplicationCallback;
import com.neusoft.si.j2clib.applicationcallback.J2CApplicationCallbackInf;
import com.neusoft.si.j2clib.base.entity.AcbEntity;
import com.neusoft.si.j2clib.base.entity.AppConfigEntity;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.base.entity.Tab;
import com.neusoft.si.j2clib.base.util.ConfigUtil;
import com.neusoft.si.j2clib.base.util.FileStorageHelper;
import com.neusoft.si.j2clib.base.util.HashUtil;
import com.neusoft.si.j2clib.base.util.SPHelper;
import com.neusoft.si.j2clib.initCallback.InitCallback;
import com.neusoft.si.j2clib.initCallback.J2CInitCallbackInf;
import com.neusoft.si.j2clib.plugin.Plugin;
import com.neusoft.si.j2clib.starter.J2CStarterInf;
import com.neusoft.si.j2clib.starter.Starter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

public class J2CInitManager {

    /**
     * Static, so restoreApplication can return it without a manager instance; filled only by
     * saveApplication.
     */
    private static Application storedApplication;   //应用最外层Application只存一份

    /**
     * Created on the first getInstance call; later calls return the same object and ignore their
     * context argument.
     */
    private static J2CInitManager instance;

    public static final String DEPLOY_TYPE_DEV = "DEPLOY_TYPE_DEV";
    public static final String DEPLOY_TYPE_ZIP = "DEPLOY_TYPE_ZIP";
    /**
     * The context given to the very first getInstance call; readAndInvokeAcbInApplicationOnCreate
     * casts it to Application, so that entry point needs the Application itself.
     */
    private Context context;
    private static final String TAG = "J2CInitManager";

    //从assets文件中读取的配置
    private Starter starter;    //启动器
    /**
     * Each parse method replaces its list with a new one, so parsing again discards earlier
     * entries instead of appending to them; the getters hand out the live list.
     */
    private List<Plugin> pluginInfList = new ArrayList<>();      //插件信息
    private List<ApplicationCallback> applicationCallBackInfList = new ArrayList<>(); //应用完整生命周期回调信息
    private List<InitCallback> initCallBackInfList = new ArrayList<>();      //应用初始化过程回调信息

    private AppConfigEntity appconfig;
    /**
     * Null until setAssetsInitPaths runs; both copy methods read it as the source folder.
     */
    private String assetsInitPaths;    //存储在assets中的init相关的相对于assets路径

    //app级别全局
    private boolean isFirstStartAfterFirstInstall = false;
    private boolean isFirstStartAfterUpdate = false;

    private J2CInitManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the one shared manager, creating it only on the first call.
     */
    public static J2CInitManager getInstance(Context context) {
        if (instance == null) {
            instance = new J2CInitManager(context);
        }

        return instance;
    }

    /**
     * 从assets中读取applicationCallBack的配置<br>
     * 存在时初始化，否则忽略<br>
     * @param path  相对于assets的路径
     */
    public void initAppCallbackConfigrationByAssetsFile(String path) {
        // When the asset is missing or empty nothing is parsed, so the callback list keeps
        // whatever it held before.
        String str = FileStorageHelper.readStrFromAssetsFile(context, path);
        if (!TextUtils.isEmpty(str)) {
            JSONObject obj = JSONObject.parseObject(str);
            initAppCallbackConfigrationByJsonObj(obj);
        }
    }

    /**
     * 根据配置信息填充applicationCallBackInfList<br>
    * */
    public void initAppCallbackConfigrationByJsonObj(JSONObject obj) {
        // Reset before the key check, so a config without appCallbackList leaves an empty list
        // rather than stale entries.
        applicationCallBackInfList = new ArrayList<>();
        if (obj.containsKey("appCallbackList")) {
            JSONArray applicationCallbackInfoArray = obj.getJSONArray("appCallbackList");
            for (int i=0;i<applicationCallbackInfoArray.size(); i++) {
                JSONObject applicationCallbackInfoObj = applicationCallbackInfoArray.getJSONObject(i);
                // Each entry names a class by its full name; one that cannot be loaded is logged
                // and skipped while the rest still register, so three entries with one misspelt
                // leave two callbacks.
                String acbClazz = applicationCallbackInfoObj.getString("acbClazz");
                try {
                    // acbParam is optional; when present it is handed to the callback instance
                    // through setmParam before bindOnCreate or bindOnTerminate.
                    if (applicationCallbackInfoObj.containsKey("acbParam")) {
                        JSONObject acbParam = applicationCallbackInfoObj.getJSONObject("acbParam");
                        registerAcb(Class.forName(acbClazz), acbParam);
                    } else {
                        registerAcb(Class.forName(acbClazz));
                    }
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Appends without a duplicate check; the same class listed twice is created and run twice.
     */
    private void registerAcb(Class<?> clazz) {
        ApplicationCallback callback = new ApplicationCallback();
        callback.setClazz(clazz);

        applicationCallBackInfList.add(callback);
    }

    private void registerAcb(Class<?> clazz, JSONObject param) {
        ApplicationCallback callback = new ApplicationCallback();
        callback.setClazz(clazz);
        callback.setParam(param);

        applicationCallBackInfList.add(callback);
    }

    public List<ApplicationCallback> getAcbList() {
        return applicationCallBackInfList;
    }

    /**
     * Init callbacks have no parameter object; only the class is recorded.
     */
    private void registerIcb(Class<?> clazz) {
        InitCallback callback = new InitCallback();
        callback.setClazz(clazz);
        initCallBackInfList.add(callback);
    }

    public List<InitCallback> getIcbList() {
        return initCallBackInfList;
    }

    /**
     * 从assets中读取j2c的配置<br>
     * 主要是读取启动器和插件的配置项<br>
     * @param path  相对于assets的路径
     */
    public void initJ2cConfigrationByAssetsFile(String path) {
        String str = FileStorageHelper.readStrFromAssetsFile(context, path);
        if (!TextUtils.isEmpty(str)) {
            JSONObject obj = JSONObject.parseObject(str);
            initJ2cConfigrationByJsonObj(obj);
        }
    }

    /**
     * 从手机文件中读取app的配置文件<br>
    * */
    public void initAppConfigrationByStorageFile(String path) {
        // Reads from internal storage, so it finds the file only after a deploy step has put it
        // there; if it is empty, appconfig keeps its previous value, which is null on the first
        // run.
        String str = FileStorageHelper.readStrFromStorageFile(context, path);
        if (!TextUtils.isEmpty(str)) {
            JSONObject obj = JSONObject.parseObject(str);
            initAppConfigrationByJsonObj(obj);
        }
    }

    /**
     * 填充从手机文件中读取app配置
     * */
    public void initAppConfigrationByJsonObj(JSONObject obj) {
        AppConfigEntity appConfigEntity = new AppConfigEntity();
        // A new random port on every call; the index and login addresses below are both combined
        // with this same port, so they always agree with each other.
        String port = ConfigUtil.genRandomPortStr(); //每次调用都生成一个随机端口
        String ver = obj.getString("ver");
        String indexAddr = obj.getString("indexAddr");
        String complexAddr = ConfigUtil.genCompexAddr(port, indexAddr);

        appConfigEntity.setIndexAddr(complexAddr);
        appConfigEntity.setPort(port);
        appConfigEntity.setVer(ver);

        NaviStyle naviStyle = new NaviStyle();
        // naviStyle is read without a containsKey check, and so are its first three fields, so the
        // config must contain them; the three fields checked below are optional and stay at
        // NaviStyle's defaults when absent.
        JSONObject naviStyleObj = obj.getJSONObject("naviStyle");
        naviStyle.setNaviTitleColor(naviStyleObj.getString("naviTitleColor"));
        naviStyle.setNaviColor(naviStyleObj.getString("naviColor"));
        naviStyle.setNaviBackTheme(naviStyleObj.getString("naviBackTheme"));

        if (naviStyleObj.containsKey("rightBtnColor")) {
            naviStyle.setRightBtnColor(naviStyleObj.getString("rightBtnColor"));
        }

        if (naviStyleObj.containsKey("statusColor")) {
            naviStyle.setStatusColor(naviStyleObj.getString("statusColor"));
        }

        if (naviStyleObj.containsKey("statusFontTheme")) {
            naviStyle.setStatusFontTheme(naviStyleObj.getString("statusFontTheme"));
        }

        appConfigEntity.setNaviStyle(naviStyle);

        if (obj.containsKey("olIndexAddr")) {
            appConfigEntity.setOlIndexAddr(obj.getString("olIndexAddr"));
        }

        if (obj.containsKey("useSplashControl")) {
            appConfigEntity.setUseSplashControl(obj.getBoolean("useSplashControl"));
        }

        if (obj.containsKey("tabs")) {
            JSONArray tabsArray = obj.getJSONArray("tabs");
            // The array is sized to the JSON entry count and keeps JSON order, so tab i is the
            // i-th configured tab.
            Tab[] tabs = new Tab[tabsArray.size()];
            for (int i=0;i<tabsArray.size();i++) {
                JSONObject tabObj = tabsArray.getJSONObject(i);
                Tab tab = new Tab();
                tab.setType(tabObj.getString("type"));
                tab.setFirst(tabObj.getBoolean("isFirst"));
                tab.setPicNormal(tabObj.getString("picNormal"));
                tab.setPicSelected(tabObj.getString("picSelected"));
                tab.setAddr(tabObj.getString("addr"));
                tab.setText(tabObj.getString("text"));
                tabs[i] = tab;
            }

            appConfigEntity.setTabs(tabs);
        }

        // Optional; when absent the login address is left unset on the new entity.
        if (obj.containsKey("loginAddr")) {
            String loginAddr = obj.getString("loginAddr");
            String complexLoginAddr = ConfigUtil.genCompexAddr(port, loginAddr);
            appConfigEntity.setLoginAddr(complexLoginAddr);
        }

        // Replaces any earlier configuration as a whole rather than merging into it.
        setAppconfig(appConfigEntity);
    }

    /**
     * 根据配置信息，对应填充启动器、插件及初始化回调的注册信息<br>
     * */
    public void initJ2cConfigrationByJsonObj(JSONObject obj) {
        // Unlike the lists, the starter is replaced only when starterClazz is present and loads;
        // otherwise the previously registered starter stays.
        if (obj.containsKey("starter")) {
            JSONObject starterObj = obj.getJSONObject("starter");
            if (starterObj.containsKey("starterClazz")) {
                String starterClazzStr = starterObj.getString("starterClazz");
                try {
                    registerStarter(Class.forName(starterClazzStr));
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        }

        // Plugin and init-callback lists are reset here, so a config missing either key ends with
        // that list empty.
        pluginInfList = new ArrayList<>();
        if (obj.containsKey("pluginList")) {
            JSONArray pluginInfoArray = obj.getJSONArray("pluginList");
            for (int i=0; i<pluginInfoArray.size(); i++) {
                JSONObject pluginInfoObj = pluginInfoArray.getJSONObject(i);
                String name = pluginInfoObj.getString("pluginName");
                String key = pluginInfoObj.getString("pluginKey");
                String clazz = pluginInfoObj.getString("pluginClazz");
                String toLoadJs = pluginInfoObj.getString("pluginJs");
                // Stays null when pluginParam is absent, and is passed to registerPlugin as null.
                JSONObject pluginParamObj = null;
                if (pluginInfoObj.containsKey("pluginParam")) {
                    pluginParamObj = pluginInfoObj.getJSONObject("pluginParam");
                }

                try {
                    registerPlugin(name, key, Class.forName(clazz), toLoadJs, pluginParamObj);
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        }

        initCallBackInfList = new ArrayList<>();
        if (obj.containsKey("icbList")) {
            JSONArray initCallbackArray = obj.getJSONArray("icbList");
            for (int i=0;i<initCallbackArray.size(); i++) {
                JSONObject initCallbackObj = initCallbackArray.getJSONObject(i);
                String icbClazz = initCallbackObj.getString("icbClazz");
                try {
                    registerIcb(Class.forName(icbClazz));
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * 注册Starter<br>
     */
    public void registerStarter(Class<?> clazz) {
        Starter starter = new Starter();
        starter.setClazz(clazz);

        this.starter = starter;
    }

    /**
     * 注册Plugin，辅助类<br>
     */
    public void registerPlugin(String name, String key, Class<?> clazz, String toLoadJs, JSONObject param) {
        // Also callable directly after parsing to add plugins in code; those entries are lost if
        // initJ2cConfigrationByJsonObj runs again.
        Plugin plugin = new Plugin();
        plugin.setName(name);
        plugin.setKey(key);
        plugin.setClazz(clazz);
        plugin.setToLoadJs(toLoadJs);
        plugin.setParam(param);

        pluginInfList.add(plugin);
    }

    public List<Plugin> getRegisteredPlugins() {
        return pluginInfList;
    }

    public Starter getStarter() {
        return starter;
    }


    /**
     * 将相对于assets中的主文件夹复制到存储中去<br>
     * */
    public void copyAssetsFiles2Storage() {
        // Copies the whole assets folder into the h5 folder under internal storage, the same
        // folder the app config is later read from.
        String assetFilePath = getAssetsInitPaths();
        String storageFilePath = getStorageInitPath();
        FileStorageHelper.copyFilesFromAssets(context, assetFilePath, storageFilePath);
    }

    /**
     * 复制assets中的压缩包到存储，并解压缩<br>
     * */
    public void copyAssetsFiles2StorageAndUnzip(String zipFile) {
        String assetFilePath = getAssetsInitPaths();
        // The assets folder is first copied into the ziped folder, then the named archive inside
        // it is extracted into the h5 folder.
        String storageFilePath = getStorageZipedPath();
        FileStorageHelper.copyFilesFromAssets(context, assetFilePath, storageFilePath);

        // 解压到指定路径
        String srcFile = storageFilePath + File.separator + zipFile;
        String destFile = getStorageInitPath();
        // An extraction failure is only logged, so the h5 folder keeps whatever it held before.
        try {
            FileStorageHelper.unzipAndDeleteInStorage(srcFile, destFile, "");
        } catch (ZipException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    public void setAssetsInitPaths(String assetsInitPaths) {
        this.assetsInitPaths = assetsInitPaths;
    }

    public String getAssetsInitPaths() {
        return assetsInitPaths;
    }

    /**
     * All storage paths hang off one base; with a files dir of root they are root/hyy/ziped,
     * root/hyy/h5 and root/hyy/pic.
     */
    public String getStorageZipedPath() {
        return getBasePath() + File.separator + "ziped";
    }

    public String getStorageInitPath() {
        return getBasePath() + File.separator + "h5";
    }

    public String getStoragePicPath() {
        return getBasePath() + File.separator + "pic";
    }

    public String getBasePath() {
        return getInternalRoot() + File.separator + "hyy";
    }

    public String getInternalRoot() {
        return context.getFilesDir().getAbsolutePath();
    }

    public AppConfigEntity getAppconfig() {
        return appconfig;
    }

    public void setAppconfig(AppConfigEntity appconfig) {
        this.appconfig = appconfig;
    }

    /**
     * 在MainApplication这个入口，读取配置，并触发执行acb的onCreate方法<br>
     * */
    public void readAndInvokeAcbInApplicationOnCreate(String path, AcbEntity acbEntity) {
        // The Application is stored before parsing, so callbacks can reach it through
        // restoreApplication during bindOnCreate.
        saveApplication((Application)context);
        initAppCallbackConfigrationByAssetsFile(path);
        invokeAcbInApplicationOnCreate(acbEntity);
    }

    /**
     * Each class is created through its no-arg constructor and called as
     * J2CApplicationCallbackInf; only instantiation and access failures are caught, and each one
     * is logged so the loop goes on to the next entry.
     */
    public void invokeAcbInApplicationOnCreate(AcbEntity acbEntity) {
        for (ApplicationCallback applicationCallback : getAcbList()) {
            try {
                Object obj = applicationCallback.getClazz().newInstance();
                // Param and acbEntity are set before bindOnCreate, so the callback can use them
                // there; a null acbEntity is simply not passed on.
                if (applicationCallback.getParam() != null) {
                    ((J2CApplicationCallbackInf)obj).setmParam(applicationCallback.getParam());
                }
                if (acbEntity != null) {
                    ((J2CApplicationCallbackInf)obj).setAcbEntity(acbEntity);
                }
                ((J2CApplicationCallbackInf)obj).bindOnCreate(context);
            } catch (InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Makes new instances instead of reusing the onCreate ones, so state kept in fields is not
     * carried over; only the param is set again, not the AcbEntity.
     */
    public void invokeAcbInApplicationOnTerminate() {
        for (ApplicationCallback applicationCallback : getAcbList()) {
            try {
                Object obj = applicationCallback.getClazz().newInstance();
                if (applicationCallback.getParam() != null) {
                    ((J2CApplicationCallbackInf)obj).setmParam(applicationCallback.getParam());
                }
                ((J2CApplicationCallbackInf)obj).bindOnTerminate();
            } catch (InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Runs each init callback in list order, passing the permission result through; the list is
     * empty until initJ2cConfigrationByJsonObj has run.
     */
    public void invokeIcbOnPermissionPassed(boolean isAllPassed) {
        for (InitCallback initCallback : getIcbList()) {
            try {
                Object obj = initCallback.getClazz().newInstance();
                ((J2CInitCallbackInf)obj).onPermissionAllPassed(context, isAllPassed);
            } catch (InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Like onPermissionAllPassed, each call goes to a newly created instance.
     */
    public void invokeIcbOnDestroyed() {
        for (InitCallback initCallback : getIcbList()) {
            try {
                Object obj = initCallback.getClazz().newInstance();
                ((J2CInitCallbackInf)obj).onDestroyed(context);
            } catch (InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 权限验证之后的初始化<br>
     * 主要是把assets中的文件放入存储，并读取各文件中的配置，并初始化<br>
     * */
    public void initOnPermissionPassed(String deployType, String initAssetsPath, boolean isForceCover, String j2cConfigFile, String appConfigFile, String h5ZippedFile) {
        // Must come first because both deploy paths read the assets path.
        setAssetsInitPaths(initAssetsPath);
        // With forced cover the assets always overwrite storage; otherwise storage changes only
        // through a pending hot update, and a previous deploy is reused as it is.
        if (isForceCover) {
            forceCoverProcess(deployType, h5ZippedFile);
        } else {
            checkAndProcessHotupdate(deployType, h5ZippedFile);
        }

        // The j2c config always comes from assets, while the app config comes from storage and
        // must follow the deploy step that placed it there.
        initJ2cConfigrationByAssetsFile(j2cConfigFile);

        // 读取存储中的app配置文件并初始化
        initAppConfigrationByStorageFile(getStorageInitPath() + File.separator + appConfigFile);
        // The service starts only when the app config parsed and produced a non-empty index
        // address; a missing config file means no service.
        if (getAppconfig() != null && !TextUtils.isEmpty(getAppconfig().getIndexAddr())) {
            Intent intent = new Intent(context, CoreService.class);
            CoreService.start(context, intent);
        }
    }

    /**
     * 强制覆盖流程
     * */
    private void forceCoverProcess(String deployType, String h5ZippedFile) {
        // deployType must be non-null; a value that matches neither constant copies nothing.
        if (deployType.equals(DEPLOY_TYPE_DEV)) {
            // 每次都从assets里面拷贝过来
            copyAssetsFiles2Storage();
        } else if (deployType.equals(DEPLOY_TYPE_ZIP)) {
            //每次从assets里面的压缩包中获取
            copyAssetsFiles2StorageAndUnzip(h5ZippedFile);
        }
    }

    private void checkAndProcessHotupdate(String deployType, String h5ZippedFile) {
        // The hot update always looks for the fixed name app.zip in the ziped folder; without it
        // the method returns and storage is left untouched.
        String srcFile = getStorageZipedPath() + File.separator + "app.zip";
        File file = new File(srcFile);
        if (!file.exists()) {
            return;
        }
        String md5 = HashUtil.md5(file);

        //与上一次热更新信息中的md5比对，一致时才解压
        JSONObject lastUpdateInfoObj = J2CInitManager.getInstance(context).getLastHotUpdateInfo();
        // Both hashes are upper-cased, so a stored lowercase hash still matches the computed one;
        // with no record, no md5 key or a mismatch, nothing is unzipped and a toast is shown.
        if (lastUpdateInfoObj != null && lastUpdateInfoObj.containsKey("md5") && lastUpdateInfoObj.getString("md5").toUpperCase().equals(md5.toUpperCase())) {
            try {
                String destFile = getStorageInitPath();
                FileStorageHelper.unzipAndDeleteInStorage(srcFile, destFile, "");
            } catch (ZipException e) {
                // If extraction fails, storage is rebuilt from assets using the same deploy type,
                // falling back to the bundled version.
                Toast.makeText(context, "hotupdate unzip failed, recover origin version", Toast.LENGTH_SHORT).show();
                forceCoverProcess(deployType, h5ZippedFile);
                Log.e(TAG, e.getLocalizedMessage());
            }
        } else {
            Toast.makeText(context, "hotupdate md5 is not matched.", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveApplication(Application application) {
        storedApplication = application;
    }

    public static Application restoreApplication() {
        return storedApplication;
    }

    /**
     * Static, so a caller that only has a Starter can launch it; a null starter or class only
     * shows a toast, while a loaded class is created and given the context and drawable id.
     */
    public static void invokeStarterHelper(Context context, Starter starter, @DrawableRes int resId) {
        if (starter != null && starter.getClazz() != null) {
            try {
                Object starterObj = starter.getClazz().newInstance();
                ((J2CStarterInf)starterObj).start(context, resId);
            } catch (InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        } else {
            Toast.makeText(context, "Starter 配置错误，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only stored and returned here; this class never computes the flag itself.
     */
    public boolean isFirstStartAfterFirstInstall() {
        return isFirstStartAfterFirstInstall;
    }

    public void setFirstStartAfterFirstInstall(boolean firstStartAfterFirstInstall) {
        isFirstStartAfterFirstInstall = firstStartAfterFirstInstall;
    }

    public boolean isFirstStartAfterUpdate() {
        return isFirstStartAfterUpdate;
    }

    public void setFirstStartAfterUpdate(boolean firstStartAfterUpdate) {
        isFirstStartAfterUpdate = firstStartAfterUpdate;
    }

    /**
     * 上一次热更新信息，存于SharedPreferences<br>
     * */
    private static final String LAST_HOT_UPDATE_INFO = "LAST_HOT_UPDATE_INFO";

    public JSONObject getLastHotUpdateInfo() {
        // Callers must allow for a null result when nothing has been stored, as
        // checkAndProcessHotupdate does.
        String str = SPHelper.getSharePrefStr(context, LAST_HOT_UPDATE_INFO);
        return JSONObject.parseObject(str);
    }

    public void setLastHotUpdateInfo(JSONObject lastHotUpdateInfo) {

        // The argument must be non-null; for a later hot update to unzip, the record needs an md5
        // key matching the archive.
        String str = lastHotUpdateInfo.toJSONString();
        SPHelper.setSharePref(context, LAST_HOT_UPDATE_INFO, str);
    }
}
