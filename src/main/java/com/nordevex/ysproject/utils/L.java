/*
 * Writes error-level log lines under the tag L, but only while AppConfig.isLogEnable() returns
 * true; otherwise the message is dropped.
 */
package com.nordevex.ysproject.utils;

import android.util.Log;

import com.nordevex.ysproject.other.AppConfig;

/**
 *    desc   : 日志打印（只在开启日志时输出）
 */
public final class L {

    private static final String TAG = "L";

    public static void e(String msg) {
        if (AppConfig.isLogEnable()) {
            Log.e(TAG, msg);
        }
    }
}
