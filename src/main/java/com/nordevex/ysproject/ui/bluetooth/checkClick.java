/*
 * Global click throttle: isClickEvent accepts a click and records its time only if at least
 * CLICK_DELAY ms have passed since the last accepted one.
 */
package com.nordevex.ysproject.ui.bluetooth;

public class checkClick {

    private static final long CLICK_DELAY = 1000;

    private static long mOldClickTime = 0;

    public static boolean isClickEvent() {
        long newClickTime = System.currentTimeMillis();
        // Accepted clicks at 0 ms and 1200 ms pass, while one at 500 ms is rejected without
        // resetting the timer.
        if (newClickTime - mOldClickTime < CLICK_DELAY) {
            return false;
        } else {
            mOldClickTime = newClickTime;
            return true;
        }
    }

}
