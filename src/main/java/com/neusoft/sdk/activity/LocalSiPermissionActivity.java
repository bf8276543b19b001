/*
 * Base activity that asks for Android runtime permissions on API 23 and later and reports each
 * outcome to a PermissionInf callback held in inf. checkAll collects every ungranted entry of the
 * DefaultPermission list into _permissions, shows a non-cancellable dialog naming them with their
 * descriptions, and requests them under code 909 once OK is pressed; check asks for one permission
 * under code 919. onRequestPermissionsResult sorts results by request code, records them in
 * permissionAllPass or permissionSinglePass, and forwards them to inf. Without a caller-supplied
 * callback, setDefInf installs one that, on any refusal, sends the EXIT broadcast and closes the
 * activity.
 */
package com.neusoft.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.neusoft.sdk.anno.DefaultPermission;
import com.neusoft.sdk.anno.PermissionInf;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请 通用父类
 */
public abstract class LocalSiPermissionActivity extends Activity {
    /**
     * Set only in onRequestPermissionsResult, so it stays false when checkAll finds every
     * permission already granted and makes no request.
     */
    private boolean permissionAllPass = false;
    private boolean permissionSinglePass = false;
    /**
     * Callback for the next result; each check or checkAll call replaces it, and the result
     * handler falls back to the default one when it is still null.
     */
    private PermissionInf inf = null;

    public boolean isPermissionAllPass(){
        return permissionAllPass;
    }
    public boolean isPermissionSinglePass(){
        return permissionSinglePass;
    }

    /**
     * Replaces inf with the default handler, so it must run before the request whose result it
     * should handle; check(String) and checkAll() call it first. Granted results are ignored,
     * while a refusal in either callback broadcasts the EXIT action and then finishes this
     * activity.
     */
    public void setDefInf(){
        inf = new PermissionInf() {
            @Override
            public void checkAll(boolean status, List<String> failList) {
                if (!status) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.neusoft.si.action.EXIT");
                    sendBroadcast(broadcastIntent);
                    // The 200 ms wait before finish() runs on its own thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                            }
                            finish();
                        }
                    }).start();
                }
            }

            @Override
            public void checkSingle(boolean status, String failStr) {
                if (!status) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.neusoft.si.action.EXIT");
                    sendBroadcast(broadcastIntent);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                            }
                            finish();
                        }
                    }).start();
                }
            }
        };
    }

    /**
     * An ungranted permission is requested once, with code 919.
     */
    protected void check(String permission){
        // Runs before the SDK check, so below API M the default handler is installed even though
        // no request is made and no callback fires.
        setDefInf();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int index = 0; index < DefaultPermission.getInstance().getDefaultPermission().length; ++index) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{permission}, DefaultPermission.PERMISSION_REQ_SINGLE);
                    break;
                }
            }
        }
    }

    protected void check(String permission,PermissionInf inf){
        // The caller's callback is stored even when the permission is already granted; in that
        // case no request is made and the callback is not invoked.
        this.inf = inf;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int index = 0; index < DefaultPermission.getInstance().getDefaultPermission().length; ++index) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{permission}, DefaultPermission.PERMISSION_REQ_SINGLE);
                    break;
                }
            }
        }
    }

    /**
     * Holds the permissions still missing from the last checkAll.
     */
    final List<String> _permissions = new ArrayList<String>();
    /**
     * Parallel to _permissions: entry i describes the ith missing permission, read from
     * getDefaultPermissionNeeded at the same index as in getDefaultPermission, so the descriptions
     * array must be at least as long as the permission array or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    List<String> _permisdionsNeeded = new ArrayList<String>();
    protected void checkAll(){
        setDefInf();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both lists are cleared on each call, so nothing carries over; but the dialog
            // listener reads _permissions only when OK is pressed, so a second checkAll before
            // then changes what gets requested.
            _permissions.clear();
            _permisdionsNeeded.clear();
            for (int index = 0; index < DefaultPermission.getInstance().getDefaultPermission().length; ++index) {
                if (addPermission(_permissions, DefaultPermission.getInstance().getDefaultPermission()[index])) {
                    _permisdionsNeeded.add(DefaultPermission.getInstance().getDefaultPermissionNeeded()[index]);
                }
            }
            if(_permissions.size() > 0) {//有权限没有通过，需要申请
                if (_permisdionsNeeded.size() > 0) {
                    // Example: with only READ_PHONE_STATE and CAMERA missing, the lists hold those
                    // two and the descriptions at indices 2 and 3, and the message is this prefix,
                    // then "，访问电话状态" and "，访问使用照相设备", then the closing hint about system settings.
                    String message = "为使用此应用，您需要赋予以下权限 ";
                    for (int i = 0; i < _permisdionsNeeded.size(); ++i) {
                        message += "，" + _permisdionsNeeded.get(i);
                    }
                    message += "，如果已彻底禁用了这些权限，请在系统设置->权限管理下找到此应用，进行权限赋予";
                    // The dialog cannot be dismissed by back or outside taps and has only an OK
                    // button, so the request under code 909 starts only through that button.
                    showMessageOKCancel(message,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which){
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(_permissions.toArray(new String[0]), DefaultPermission.PERMISSION_REQ_ALL);
                            }
                        }
                    });
                    return;
                }
                requestPermissions(_permissions.toArray(new String[0]), DefaultPermission.PERMISSION_REQ_ALL);
            }else {//默认权限已全部通过
                // Reports success synchronously with the shared, now empty _permissions list,
                // which the next checkAll clears and refills, so a callback must copy it to keep
                // it.
                inf.checkAll(true, _permissions);
            }
        }
    }

    protected void checkAll(PermissionInf inf){
        // Same flow as checkAll(), but with the caller's callback instead of the default; below
        // API M it is stored but never invoked.
        this.inf = inf;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            _permissions.clear();
            _permisdionsNeeded.clear();
            for (int index = 0; index < DefaultPermission.getInstance().getDefaultPermission().length; ++index) {
                if (addPermission(_permissions, DefaultPermission.getInstance().getDefaultPermission()[index])) {
                    _permisdionsNeeded.add(DefaultPermission.getInstance().getDefaultPermissionNeeded()[index]);
                }
            }
            if(_permissions.size() > 0) {//有权限没有通过，需要申请
                if (_permisdionsNeeded.size() > 0) {
                    String message = "为使用此应用，您需要赋予以下权限 ";
                    for (int i = 0; i < _permisdionsNeeded.size(); ++i) {
                        message += "，" + _permisdionsNeeded.get(i);
                    }
                    message += "，如果已彻底禁用了这些权限，请在系统设置->权限管理下找到此应用，进行权限赋予";
                    showMessageOKCancel(message,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which){
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(_permissions.toArray(new String[0]), DefaultPermission.PERMISSION_REQ_ALL);
                            }
                        }
                    });
                    return;
                }
                requestPermissions(_permissions.toArray(new String[0]), DefaultPermission.PERMISSION_REQ_ALL);
            }else {//默认权限已全部通过
                inf.checkAll(true, _permissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int perms_req,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(perms_req, permissions, grantResults);
        // Request codes come from DefaultPermission, 909 for the batch and 919 for a single
        // permission; any other code reaches only the superclass.
        if(perms_req == DefaultPermission.PERMISSION_REQ_ALL) {
            //结果通知
            List<String> needFail = new ArrayList<String>();
            // permissions and grantResults are index-aligned, so each refused result adds the
            // permission name at the same index.
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    needFail.add(permissions[i]);
                }
            }
            // Empty results mean the request was cancelled, which counts as not granted.
            if(needFail.size() > 0 || grantResults.length == 0){
                permissionAllPass = false;
            }else {
                permissionAllPass = true;
            }
            // inf is null when no check method ran on this activity instance; the default handler
            // then applies.
            if(inf == null) {
                setDefInf();
            }
            inf.checkAll(permissionAllPass,needFail);
        }
        if(perms_req == DefaultPermission.PERMISSION_REQ_SINGLE) {
            // Code 919 always requests exactly one permission, so only index 0 is read; a
            // cancelled request has none.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                permissionSinglePass = true;
            }else{
                permissionSinglePass = false;
            }
            if(inf == null) {
                setDefInf();
            }
            // Passes the permission name even when it was granted; null only for a cancelled
            // request with an empty array.
            inf.checkSingle(permissionSinglePass,permissions.length > 0 ? permissions[0] : null);
        }
    }

    /**
     * Returns true and appends the permission when it is not yet granted; callers use that true
     * result to add the description at the same index.
     */
    @TargetApi(Build.VERSION_CODES.M)
    //增加添加权限的方法：当权限没有授予的时候，将权限添加到列表，并返回true
    private boolean addPermission(List<String> permissionsList, String permission) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                return true;
            }else{
                return false;
            }
        }
        return true;
    }

    /**
     * Builds and shows the dialog at once on this activity, with the OK button labelled 确定 wired
     * to okListener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", okListener).create().show();
    }
}
