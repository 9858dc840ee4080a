/*
 * Keeps an in-memory list of live activities by registering itself for the application's lifecycle
 * callbacks: onActivityCreated adds an activity and onActivityDestroyed removes it. init must run
 * with the Application before any activity is created, or the earlier ones are never tracked.
 * finishAllActivities walks a copy of that list and finishes every activity not excluded.
 */
package com.nordevex.ysproject.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : Activity 管理类（记录已创建未销毁的 Activity）
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built object.
     */
    private static volatile ActivityManager sInstance;

    /** Activity 存放集合，按创建顺序 */
    private final List<Activity> mActivitySet = new ArrayList<>();

    /** 当前应用上下文对象 */
    private Application mApplication;

    private ActivityManager() {}

    public static ActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Call once: each call registers the callbacks again, and a second registration would add
     * every activity to the list twice.
     */
    public void init(Application application) {
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 获取 Application 对象
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 销毁所有的 Activity，传入的类除外
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        // An empty argument list gives an empty keep list, so every tracked activity is finished;
        // matching is by exact class, so a subclass of a kept class is still finished.
        List<Class<? extends Activity>> keep = Arrays.asList(classArray);
        // Iterates a copy so that removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(mActivitySet)) {
            if (!keep.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivitySet.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivitySet.remove(activity);
    }
}
