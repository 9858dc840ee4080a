/** Stand-in for Bugly's CrashReport (com.tencent.bugly.crashreport), a crash-report service (its served AAR loads native code and reports over the network): does nothing. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {

    private CrashReport() {}

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
