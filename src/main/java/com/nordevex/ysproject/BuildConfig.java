package com.nordevex.ysproject;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.nordevex.ysproject";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "1.5";

    public static final String BUGLY_ID = "请自行替换 Bugly 上面的 AppID";
    public static final String HOST_URL = "https://app-host.example/";
    public static final boolean LOG_ENABLE = true;
}
