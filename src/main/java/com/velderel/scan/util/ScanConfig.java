package com.velderel.scan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * desc   : 扫描头设置，保存在 SharedPreferences（scan_config）里
 */
public final class ScanConfig {

    private static final String NAME = "scan_config";

    private ScanConfig() {}

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 扫描总开关 */
    public static boolean getScanToggleState(Context context) {
        return sp(context).getBoolean("scan_toggle", true);
    }

    public static boolean getScanSwitchLeft(Context context) {
        return sp(context).getBoolean("scan_switch_left", true);
    }

    public static void setScanSwitchLeft(Context context, boolean state) {
        sp(context).edit().putBoolean("scan_switch_left", state).apply();
    }

    public static boolean getScanSwitchRight(Context context) {
        return sp(context).getBoolean("scan_switch_right", true);
    }

    public static void setScanSwitchRight(Context context, boolean state) {
        sp(context).edit().putBoolean("scan_switch_right", state).apply();
    }

    public static boolean getScanSwitchMiddle(Context context) {
        return sp(context).getBoolean("scan_switch_middle", true);
    }

    public static void setScanSwitchMiddle(Context context, boolean state) {
        sp(context).edit().putBoolean("scan_switch_middle", state).apply();
    }

    /** 触发模式：0 单次，1 连续自动，2 按住连续 */
    public static int getScanOperatingMode(Context context) {
        return sp(context).getInt("scan_operating_mode", 0);
    }

    public static void setScanOperatingMode(Context context, int mode) {
        sp(context).edit().putInt("scan_operating_mode", mode).apply();
    }

    /** 接收模式：0 快速键盘输入，1 慢速键盘输入，2 广播 */
    public static int getBarcodeReceiveModel(Context context) {
        return sp(context).getInt("barcode_receive_model", 0);
    }

    public static void setBarcodeReceiveModel(Context context, int model) {
        sp(context).edit().putInt("barcode_receive_model", model).apply();
    }

    public static boolean getScanSound(Context context) {
        return sp(context).getBoolean("scan_sound", true);
    }

    public static void setScanSound(Context context, boolean state) {
        sp(context).edit().putBoolean("scan_sound", state).apply();
    }

    public static boolean getScanVibrate(Context context) {
        return sp(context).getBoolean("scan_vibrate", false);
    }

    public static void setScanVibrate(Context context, boolean state) {
        sp(context).edit().putBoolean("scan_vibrate", state).apply();
    }

    /** 连续扫描的间隔，单位秒 */
    public static float getScanDelay(Context context) {
        return sp(context).getFloat("scan_delay", 1f);
    }

    public static void setScanDelay(Context context, float delay) {
        sp(context).edit().putFloat("scan_delay", delay).apply();
    }

    public static long getDelayMillis(Context context) {
        return (long) (getScanDelay(context) * 1000);
    }

    /** 间隔符：0 无，1 换行，2 回车键 */
    public static int getBarcodeSeparator(Context context) {
        return sp(context).getInt("barcode_separator", 0);
    }

    public static void setBarcodeSeparator(Context context, int separator) {
        sp(context).edit().putInt("barcode_separator", separator).apply();
    }

    public static boolean getBarcodePrefixState(Context context) {
        return sp(context).getBoolean("barcode_prefix_state", false);
    }

    public static void setBarcodePrefixState(Context context, boolean state) {
        sp(context).edit().putBoolean("barcode_prefix_state", state).apply();
    }

    public static String getBarcodePrefix(Context context) {
        return sp(context).getString("barcode_prefix", "");
    }

    public static void setBarcodePrefix(Context context, String prefix) {
        sp(context).edit().putString("barcode_prefix", prefix).apply();
    }

    public static boolean getBarcodeSuffixState(Context context) {
        return sp(context).getBoolean("barcode_suffix_state", false);
    }

    public static void setBarcodeSuffixState(Context context, boolean state) {
        sp(context).edit().putBoolean("barcode_suffix_state", state).apply();
    }

    public static String getBarcodeSuffix(Context context) {
        return sp(context).getString("barcode_suffix", "");
    }

    public static void setBarcodeSuffix(Context context, String suffix) {
        sp(context).edit().putString("barcode_suffix", suffix).apply();
    }

    /** 扫描键，格式见 ScanUtil.getScanKeys："键值&状态;键值&状态" */
    public static String getScanOperationKeys(Context context) {
        return sp(context).getString("scan_operation_keys", "");
    }

    public static void setScanOperationKeys(Context context, String keys) {
        sp(context).edit().putString("scan_operation_keys", keys).apply();
    }
}
