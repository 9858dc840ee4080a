package com.nordevex.ysproject.other;

import com.nordevex.ysproject.BuildConfig;

/**
 *    desc   : App 配置管理类
 */
public final class AppConfig {

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static String getBuildType() {
        return BuildConfig.BUILD_TYPE;
    }

    public static boolean isLogEnable() {
        return BuildConfig.LOG_ENABLE;
    }

    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /** bugly异常捕捉 **/
    public static String getBuglyId() {
        return BuildConfig.BUGLY_ID;
    }

    public static String getHostUrl() {
        // Ends with a slash, and most getApi paths are written without a leading one.
        // The JVM system property "ys.host" points the app at another server (the stub server in tests and at the start).
        return System.getProperty("ys.host", "https://api.example/");
    }

    /** 线路规划 (route planner) host: the same "ys.host" property points it at another server */
    public static String getLineHostUrl() {
        return System.getProperty("ys.host", "https://www.uluda.cn/");
    }
}
