/*
 * Supplies the rationale step AndPermission shows before requesting permission to install an APK.
 * The dialog cannot be dismissed: its positive button continues the request, and its negative
 * button cancels it and sends an exit broadcast inside the app.
 */
package net.quarotra.fun.j2cplugin_yunupdate.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

public class InstallRationale implements Rationale<File> {

    @Override
    public void showRationale(final Context context, File file, final RequestExecutor executor) {
        // Not cancelable, so back or an outside tap cannot close it; the executor always gets
        // either execute or cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("请在设置中允许设备内安装应用.")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Lets AndPermission carry on with the install-permission request.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels the request first, then broadcasts the exit action through
                        // LocalBroadcastManager, which reaches only receivers registered with it
                        // in this process.
                        executor.cancel();
                        Intent intent = new Intent();
                        intent.setAction("com.neusoft.si.action.EXIT");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }).show();
    }
}
