/*
 * Reflection helpers for Bluetooth pairing. setPin looks up a public setPin(byte[]) method on the
 * given class and invokes it on the device. printAllInform logs the names of a class's public
 * methods and public fields at error level.
 */
package com.nordevex.ysproject.ui.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 *    desc   : 蓝牙配对工具（反射调用 BluetoothDevice 的方法）
 */
public final class ClsUtils {

    private static final String TAG = "ClsUtils";

    private ClsUtils() {}

    /**
     * 配对时自动输入 PIN 码
     */
    public static boolean setPin(Class<?> btClass, BluetoothDevice btDevice, String pin) throws Exception {
        // getMethod finds only public methods. Lookup and invocation failures reach the caller
        // through throws Exception.
        Method setPinMethod = btClass.getMethod("setPin", byte[].class);
        // The cast to Object passes the byte array as one argument instead of spreading it as
        // varargs. getBytes uses the platform default charset.
        return (Boolean) setPinMethod.invoke(btDevice, (Object) pin.getBytes());
    }

    /**
     * 打印一个类的全部方法和常量（调试用）
     */
    public static void printAllInform(Class<?> clsShow) {
        Method[] methods = clsShow.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Log.e(TAG, i + ":" + methods[i].getName());
        }
        Field[] fields = clsShow.getFields();
        for (int i = 0; i < fields.length; i++) {
            Log.e(TAG, i + ":" + fields[i].getName());
        }
    }
}
