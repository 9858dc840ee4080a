package com.velderel.util;

import android.util.Log;

/**
 * desc   : 扫描 SDK 的日志输出，交给 android.util.Log
 */
public final class Logger {

    private Logger() {}

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
