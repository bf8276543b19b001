/*
 * Lazily created singleton holding the permissions checkAll requests, a parallel array of
 * user-facing descriptions, and the request codes that tie each result back to its request. Each
 * getter fills in its built-in array when the field is null, so a caller can replace either list
 * through its setter, and setting null restores the built-in list on the next read.
 */
package com.neusoft.sdk.anno;

import android.Manifest;

/**
 * 默认申请权限
 */
public class DefaultPermission {

    /**
     * Matched in onRequestPermissionsResult; the two codes must differ so batch and single results
     * can be told apart.
     */
    public static final int PERMISSION_REQ_ALL = 909;
    public static final int PERMISSION_REQ_SINGLE = 919;

    private static DefaultPermission instance;
    private DefaultPermission(){}
    public static DefaultPermission getInstance(){
        if(instance == null){
            instance = new DefaultPermission();
        }
        return instance;
    }

    private String[] defaultPermission;
    public String[] getDefaultPermission(){
        if(defaultPermission == null){
            initBuiltInDefaultPermission();
        }
        return defaultPermission;
    }
    public void setDefaultPermission(String[] defaultPermission){
        this.defaultPermission = defaultPermission;
    }
    private String[] defaultPermissionNeeded;
    public String[] getDefaultPermissionNeeded(){
        if(defaultPermissionNeeded == null){
            initBuiltInDefaultPermissionNeeded();
        }
        return defaultPermissionNeeded;
    }
    public void setDefaultPermissionNeeded(String[] defaultPermissionNeeded){
        this.defaultPermissionNeeded = defaultPermissionNeeded;
    }

    private void initBuiltInDefaultPermission(){
        // Order matters: the description at each index in initBuiltInDefaultPermissionNeeded must
        // describe the permission at the same index here.
        defaultPermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
    }
    private void initBuiltInDefaultPermissionNeeded(){
        defaultPermissionNeeded = new String[]{ "允许程序读取外部存储", //READ_EXTERNAL_STORAGE
                "允许程序写入外部存储",             //WRITE_EXTERNAL_STORAGE
                "访问电话状态",                    //READ_PHONE_STATE
                "访问使用照相设备",                 //CAMERA
                "访问帐户列表",                    //GET_ACCOUNTS
                "允许程序读取用户联系人数据",       //READ_CONTACTS
                "通过GPS芯片接收卫星的定位信息",     //ACCESS_FINE_LOCATION
                "允许程序访问CellID或WiFi热点来获取粗略的位置" }; //ACCESS_COARSE_LOCATION

    }

}
