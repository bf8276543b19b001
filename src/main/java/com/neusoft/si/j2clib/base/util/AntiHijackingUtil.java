/*
 * Offers three stateless checks for deciding why the app's screen left the foreground: whether
 * this app's process is still foreground, whether a launcher is foreground, and whether the lock
 * screen is showing. They use ActivityManager, PackageManager and KeyguardManager, and a caller
 * combines their answers.
 */
package com.neusoft.si.j2clib.base.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 防界面劫持：画面进入后台时判断是否由本应用、桌面或锁屏造成
 */
public class AntiHijackingUtil {

    /**
     * 本应用是否仍在前台
     */
    public static boolean checkActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Without a process list the app cannot be confirmed in the foreground, so the answer is
        // false.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package counts; a process named
            // "package:suffix" does not match.
            if (info.processName.equals(context.getPackageName())) {
                // The first match decides, and only IMPORTANCE_FOREGROUND gives true; a visible
                // but lower-importance process gives false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 前台是否为桌面
     */
    public static boolean isHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Every activity that answers the HOME intent is a launcher candidate; MATCH_DEFAULT_ONLY
        // keeps those that accept the default category.
        List<ResolveInfo> homes = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            for (ResolveInfo home : homes) {
                // A foreground process counts as the launcher when its process name equals a
                // candidate's package name.
                if (info.processName.equals(home.activityInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否锁屏
     */
    public static boolean isReflectScreen(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the lock screen is up.
        return km.inKeyguardRestrictedInputMode();
    }
}
