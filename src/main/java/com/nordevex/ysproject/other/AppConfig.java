package com.nordevex.ysproject.other;

import com.nordevex.ysproject.BuildConfig;

/**
 *    desc   : App 配置管理类
 */
public final class AppConfig {

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * Fixed at "release", whatever isDebug() returns.
     */
    public static String getBuildType() {
        return "release";
    }

    public static boolean isLogEnable() {
        return true;
    }

    public static String getPackageName() {
        return "com.nordevex.ysproject";
    }

    /**
     * Name and code are literals, not read from BuildConfig; change them together.
     */
    public static String getVersionName() {
        return "1.5";
    }

    public static int getVersionCode() {
        return 15;
    }

    /** bugly异常捕捉 **/
    public static String getBuglyId() {
        return "\u8bf7\u81ea\u884c\u66ff\u6362 Bugly \u4e0a\u9762\u7684 AppID";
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
