/*
 * Hooks the update plugin into the J2C init lifecycle. Nothing happens when all permissions pass.
 * When the host is destroyed it runs a silent update check, with isShow false, using the default
 * UpdateImpl. When the update flow calls back with a downloaded APK, it requests install
 * permission for that file through AndPermission. InstallRationale shows the explanation dialog,
 * and toasts report whether the permission was granted or denied.
 */
package net.quarotra.fun.j2cplugin_yunupdate.icb;

import android.content.Context;
import android.widget.Toast;

import com.neusoft.si.j2clib.initCallback.J2CInitCallbackInf;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback.WakeUpInstall24Callback;
import net.quarotra.fun.j2cplugin_yunupdate.update.InstallRationale;
import net.quarotra.fun.j2cplugin_yunupdate.utils.YunUpdateUtil;

public class J2CIcbYunUpdate extends J2CInitCallbackInf {

    /**
     * Left empty: this plugin does no work on the permission event.
     */
    @Override
    public void onPermissionAllPassed(Context context, boolean isGoWhile) {

    }

    @Override
    public void onDestroyed(final Context context) {
        // The base teardown runs first; with isShow false, an up-to-date or failed check shows no
        // toast.
        super.onDestroyed(context);
        // 退出时检查更新
        YunUpdateUtil.checkUpdate(context, false, new WakeUpInstall24Callback() {
            @Override
            public void onWakeUpInstall24(final Context context, File apkFIle) {
                // 去安装应用检查权限
                AndPermission.with(context)
                        .install()
                        .file(apkFIle)
                        .rationale(new InstallRationale())
                        .onGranted(new Action<File>() {
                            // On grant the callback only shows a short confirmation toast; the
                            // file argument is not used.
                            @Override
                            public void onAction(File file) {
                                Toast.makeText(context,
                                        "允许应用内安装权限已赋予",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        })
                        .onDenied(new Action<File>() {
                            // On denial a long toast tells the user to enable the permission in
                            // settings and try again.
                            @Override
                            public void onAction(File file) {
                                Toast.makeText(context,
                                        "允许应用内安装权限已被拒绝，请在设置中打开后重试",
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        })
                        .start();
            }
        });
    }
}
