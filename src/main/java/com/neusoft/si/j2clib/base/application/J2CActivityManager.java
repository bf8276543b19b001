/*
 * Process-wide, lock-guarded stack of activities that add themselves on create and remove
 * themselves on destroy. remove deletes the first equal entry and does nothing if the activity is
 * absent, while adding the same activity twice keeps two entries.
 */
package com.neusoft.si.j2clib.base.application;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录当前存活的 J2C 画面
 */
public class J2CActivityManager {

    private static final J2CActivityManager instance = new J2CActivityManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private J2CActivityManager() {
    }

    public static J2CActivityManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
