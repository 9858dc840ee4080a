/*
 * Detects a second call within INTERVAL of the previous one, using static state that every caller
 * shares.
 */
package com.nordevex.ysproject.other;

import android.os.SystemClock;

/**
 *    desc   : 双击判断工具类
 */
public final class DoubleClickHelper {

    /** 两次点击的最长间隔 */
    private static final long INTERVAL = 1500;

    /** 上一次点击的时间 */
    private static long sLastTime;

    private DoubleClickHelper() {}

    /**
     * 是否在短时间内进行了双击（与上一次调用相隔不到 1.5 秒）
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // The first call never counts because sLastTime is still 0; calls at 5000 ms and then 6000
        // ms give true on the second.
        boolean doubleClick = sLastTime != 0 && now - sLastTime < INTERVAL;
        sLastTime = now;
        return doubleClick;
    }
}
