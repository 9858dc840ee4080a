/*
 * A singleton that passes finishAllActivities straight to ActivityManager's singleton, finishing
 * every recorded Activity except those whose classes are given; it keeps no state of its own.
 */
package com.nordevex.ysproject.utils;

import android.app.Activity;

import com.nordevex.ysproject.manager.ActivityManager;

/**
 *    desc   : Activity 栈管理（经由 {@link ActivityManager} 记录的 Activity）
 */
public final class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private ActivityStackManager() {}

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /**
     * 销毁所有的 Activity，传入的类除外
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        ActivityManager.getInstance().finishAllActivities(classArray);
    }
}
