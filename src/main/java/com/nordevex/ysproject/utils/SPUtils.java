/*
 * Static helpers over one private SharedPreferences file, looked up on every call from the
 * Application that ActivityManager holds. Two unrelated helpers sit alongside: a mobile-number
 * check and hiding the soft keyboard.
 */
package com.nordevex.ysproject.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nordevex.ysproject.manager.ActivityManager;

import java.util.regex.Pattern;

/**
 *    desc   : SharedPreferences 存取工具（应用的 Application 取自 {@link ActivityManager}）
 */
public final class SPUtils {

    /** SharedPreferences 文件名 */
    private static final String FILE_NAME = "sp_utils";

    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private SPUtils() {}

    /**
     * ActivityManager must already hold the Application when any accessor runs.
     */
    private static SharedPreferences sp() {
        return ActivityManager.getInstance().getApplication()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate getString sees the new value but a crash right after may lose it.
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobile(String text) {
        // TextUtils.isEmpty covers null and empty text; e.g. 13900000000 matches, while
        // 12900000000 fails on its second digit and a 10-digit number fails on length.
        return !TextUtils.isEmpty(text) && MOBILE.matcher(text).matches();
    }

    /**
     * 关闭 view 所在窗口的软键盘
     */
    public static void closeSoftKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
