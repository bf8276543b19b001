/*
 * Shows the startup screen. It first shows a privacy dialog when runtime permissions are missing,
 * then requests those permissions on Android 6.0 and above. Once they are granted, or only
 * non-required ones are denied, it checks stored state to tell a first launch after install or
 * update, and runs J2CInitManager's zip-based initialisation. After a background 1000 ms sleep and
 * a further 500 ms handler delay, MyHandler opens the starter screen, and this activity finishes
 * 200 ms later. Each step runs only from the previous step's callback, so the order is fixed.
 */
package com.neusoft.si.j2carch;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.neusoft.sdk.utils.MerinUtil;
import com.neusoft.si.j2clib.base.activitys.J2CSiActivity;
import com.neusoft.si.j2clib.base.constants.PermissionNeededConstants;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.util.SPHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 应用初始化页面
 */
@Route(path = "/app/InitialActivity") public class InitialActivity extends J2CSiActivity {
    /**
     * SharedPreferences key that stores the BuildConfig.COMPILENOW value seen at the last launch.
     */
    private static final String COMPILENOW = "COMPILENOW";
    private static final String TAG = "InitialActivity";
    /**
     * The application context, not the activity, so this static field does not hold the screen.
     * The cancel button uses it for the local broadcast.
     */
    private static Context mContext;
    private MyHandler handler;
    private Message msg;
    private static boolean firstInstall;
    /**
     * Set once permissions are granted; after that, the denied callback does nothing.
     */
    private boolean isPassPermissionCheck = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        mContext = getApplicationContext();
        handler = new MyHandler(this);
        msg = new Message();
        // 200 is the only code MyHandler acts on.
        msg.what = 200;
        initView();
        initData();
        initEvent();
    }

    public void initView() {
    }

    public void initData() {

    }

    public void initEvent() {
        popPrivacyMsg(new PrivacyCallback() {
            @Override public void onCallback() {
                // Below API 23, permissions are granted at install time, so no runtime request is
                // made.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    onPermissionPassed();
                } else {
                    handleRuntimePermission();
                }
            }
        });
    }

    interface PrivacyCallback {
        public void onCallback();
    }

    private void popPrivacyMsg(final PrivacyCallback privacyCallback) {
        String priv = BuildConfig.PRIVACYMSG;
        // The dialog appears only while some runtime permission is missing and the text is not
        // "NOUSE". Otherwise the callback runs at once, so launches after everything is granted
        // skip the dialog.
        if (!AndPermission.hasPermissions(this, MerinUtil.genRuntimePermissions(this))
                && !"NOUSE".equals(priv)
        ) {
            final Spanned sp = Html.fromHtml(priv);
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("温馨提示")
                    .setMessage(sp).setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface di, int i) {
                            di.dismiss();
                            privacyCallback.onCallback();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface di, int i) {
                            di.dismiss();
                            // Cancel does not finish this activity itself; leaving is up to
                            // whatever receives the com.neusoft.si.action.EXIT local broadcast.
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.neusoft.si.action.EXIT");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
                        }
                    }).setCancelable(false).create();
            // Not cancelable, so the back key cannot close it and one of the two buttons must be
            // pressed.
            dialog.show();
            ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            privacyCallback.onCallback();
        }
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked"}) @SuppressLint("WrongConstant") private void handleRuntimePermission() {
        // The same permission list that popPrivacyMsg checks, so the dialog and the request cover
        // the same set.
        String[] runtimePermissions = MerinUtil.genRuntimePermissions(this);
        AndPermission
                .with(this)
                .runtime()
                .permission(
                        runtimePermissions
                )
                .onGranted(new Action <List <String>>() {
                    @Override public void onAction(List<String> permissions) {
                        isPassPermissionCheck = true;
                        onPermissionPassed();
                    }
                })
                .onDenied(new Action <List <String>>() {
                    @Override public void onAction(List<String> permissions) {
                        // true if any denied permission is in the required set
                        boolean important = false;
                        // Stops at the first denied permission found in
                        // PermissionNeededConstants.pns.
                        for (String pn: permissions) {
                            if (PermissionNeededConstants.pns.contains(pn)) {
                                important = true;
                                break;
                            }
                        }
                        if (!isPassPermissionCheck) {
                            if (important) {
                                alertAndFinish("程序运行缺少必要权限，请先去设置中开启权限，再启动应用");
                            } else {
                                // Only optional permissions were denied, so startup goes on as if
                                // all were granted.
                                onPermissionPassed();
                            }
                        }

                    }
                })
                .start();
    }

    private void alertAndFinish(String content) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Ends the startup screen without initialising, leaving the user to grant
                        // the permissions in settings and relaunch.
                        finish();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * 权限确认通过后进行初始化，随后延迟跳转
     */
    private void onPermissionPassed() {
        // Call this only once per launch: it writes the stored value, so a second call would
        // return false.
        boolean firstStartAfterInstall = isFirstStartAfterInstall();
        if (firstStartAfterInstall) {
            Toast.makeText(this, "安装后第一次启动，请耐心等待", Toast.LENGTH_SHORT).show();
        }
        J2CInitManager.getInstance(this)
                .initOnPermissionPassed(
                        //zip包部署
                        J2CInitManager.DEPLOY_TYPE_ZIP,
                        "www2",
                        firstStartAfterInstall,
                        "config/j2cconfig.json",
                        "appconfig.json",
                        "app.zip"
                );
        // Runs after initOnPermissionPassed, with the same first-start flag.
        J2CInitManager.getInstance(this)
                .invokeIcbOnPermissionPassed(firstStartAfterInstall);
        // 延迟时间
        int pageDisplayedTime = 1000;
        // The 1000 ms wait runs on its own thread; the message is then queued on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(pageDisplayedTime);
                } catch (InterruptedException ignored) {
                }
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Together with the 1000 ms sleep, MyHandler receives the message about
                        // 1500 ms after onPermissionPassed.
                        handler.sendMessageDelayed(msg, 500);
                    }
                });
            }
        }).start();
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a destroyed
     * screen alive; if it has been collected, the message is dropped. Created in onCreate, so it
     * runs on the main thread's Looper.
     */
    @SuppressWarnings("rawtypes") static class MyHandler extends Handler {
        // 弱引用
        private WeakReference<InitialActivity> mOuter;

        public MyHandler(InitialActivity activity) {
            mOuter = new WeakReference<InitialActivity>(activity);
        }

        @Override public void handleMessage(Message msg) {
            InitialActivity outer = mOuter.get();
            if (null != outer) {
                switch (msg.what) {
                    case 200:
                        if (firstInstall) {
                            outer.turnToMainActivity();
                        } else {
                            outer.turnToMainActivity();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override protected void onDestroy() {
        // Notifies J2CInitManager before the base class tears the activity down.
        J2CInitManager.getInstance(this).invokeIcbOnDestroyed();
        super.onDestroy();
    }

    private void turnToMainActivity() {
        //jump to main
        J2CInitManager.invokeStarterHelper(this, J2CInitManager.getInstance(this).getStarter(), R.drawable.welcom_bg_mb);
        // This screen finishes 200 ms after starting the next one; the wait runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
                finish();
            }
        }).start();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    /**
     * Compares the stored value with BuildConfig.COMPILENOW. Nothing stored gives a first install:
     * it returns true and sets the install flag. A stored value that differs gives an update: it
     * returns true and sets the update flag. An equal value returns false and clears both flags.
     * Either first-start case saves the current value, so the next launch takes the equal branch.
     */
    private boolean isFirstStartAfterInstall() {
        boolean isFirstStart = false;
        String compilenow = SPHelper.getSharePrefStr(this, COMPILENOW);
        if (TextUtils.isEmpty(compilenow)) {
            SPHelper.setSharePref(this, COMPILENOW, BuildConfig.COMPILENOW);
            isFirstStart = true;
            J2CInitManager.getInstance(this).setFirstStartAfterFirstInstall(true);
            J2CInitManager.getInstance(this).setFirstStartAfterUpdate(false);
        } else {
            if (!compilenow.equals(BuildConfig.COMPILENOW)) {
                SPHelper.setSharePref(this, COMPILENOW, BuildConfig.COMPILENOW);
                isFirstStart = true;
                J2CInitManager.getInstance(this).setFirstStartAfterUpdate(true);
                J2CInitManager.getInstance(this).setFirstStartAfterFirstInstall(false);
            } else {
                J2CInitManager.getInstance(this).setFirstStartAfterUpdate(false);
                J2CInitManager.getInstance(this).setFirstStartAfterFirstInstall(false);
            }
        }
        return isFirstStart;
    }
}
