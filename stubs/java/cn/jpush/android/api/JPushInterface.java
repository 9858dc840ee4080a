/** Stand-in for JPush's JPushInterface (cn.jpush.android.api), a push service, not served by any registry: init starts it and gives the device a registration id, made once and kept in the app's SharedPreferences. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class JPushInterface {

    private static final String PREFS = "jpush";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean sStarted;

    private JPushInterface() {}

    /** The stand-in logs nothing, so there is nothing to switch. */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            // The id is 19 random hexadecimal characters made on the device, unlike JPush, whose
            // registration id is assigned by its servers.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        sStarted = true;
    }

    /** "" until init has run in this process. */
    public static String getRegistrationID(Context context) {
        if (!sStarted) {
            return "";
        }
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_REGISTRATION_ID, "");
    }
}
