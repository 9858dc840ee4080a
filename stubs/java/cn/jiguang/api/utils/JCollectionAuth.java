/** Stand-in for JCore's JCollectionAuth (cn.jiguang.api.utils), part of a push service, not served by any registry: the stand-in collects nothing, so consent needs no record. */
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {

    private JCollectionAuth() {}

    /**
     * Ignores both arguments; JCore records this consent.
     */
    public static void setAuth(Context context, boolean auth) {
    }
}
