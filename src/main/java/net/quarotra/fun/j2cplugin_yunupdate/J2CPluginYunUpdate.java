/*
 * Plugin that exposes an update check to web pages. Registering binds the "Native.yunupdate"
 * bridge call. Each call runs UpdateUtil's check against the configured update address. When that
 * check hands back a file to install through the newer Android path, the install permission is
 * requested through AndPermission, and a toast reports the result.
 */
package net.quarotra.fun.j2cplugin_yunupdate;

import android.content.Context;
import android.widget.Toast;

import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

import net.quarotra.fun.j2cplugin_yunupdate.constants.UpdateConstants;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.UpdateUtil;
import net.quarotra.fun.j2cplugin_yunupdate.function.updateUnit.callback.WakeUpInstall24Callback;
import net.quarotra.fun.j2cplugin_yunupdate.update.InstallRationale;
import net.quarotra.fun.j2cplugin_yunupdate.update.UpdateImpl;

public class J2CPluginYunUpdate extends J2CPluginInf {

    @Override
    public void registerWebviewFunc(Context mContext, TenWebView mTenWebView) {
        // Both fields are set before the handler is registered, because doHandleYunupdate reads
        // mContext whenever the page calls in.
        this.mContext = mContext;
        this.mTenWebView = mTenWebView;
        this.mTenWebView.registerHandler("Native.yunupdate", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                doHandleYunupdate(data, function);
            }
        });
    }

    private void doHandleYunupdate(String data, HyyCallBackFunction function) {

        // Each page call starts a fresh check with the stored context, the update address constant
        // and a new UpdateImpl.
        UpdateUtil.getInstance().checkUpdate(mContext, true, UpdateConstants.API_UPDATE_URL, new UpdateImpl(), new WakeUpInstall24Callback() {
            // Uses the plugin's stored mContext rather than the context given to this callback;
            // the file given here is the one to install.
            @Override
            public void onWakeUpInstall24(Context context, File file) {
                //调起安装
                AndPermission.with(mContext)
                        .install()
                        .file(file)
                        //rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开权限窗口
                        //如果想要直接打开权限窗口，可以不设置。
                        .rationale(new InstallRationale())
                        .onGranted(new Action<File>() {
                            // Each outcome only shows a toast; the denied one stays up longer and
                            // points the user to settings.
                            @Override
                            public void onAction(File data) {
                                Toast.makeText(mContext, "允许应用内安装权限已赋予", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .onDenied(new Action<File>() {
                            @Override
                            public void onAction(File data) {
                                Toast.makeText(mContext, "允许应用内安装权限已被拒绝，请在设置中打开后重试", Toast.LENGTH_LONG).show();
                            }
                        })
                        .start();
            }
        });

    }

}
