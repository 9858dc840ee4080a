/** Stand-in for the Bluetooth receipt printer SDK (com.printer.sdk.PrinterInstance), a device library no registry serves: openConnection() reports 101 (connected) or 102 (failed: no device or not bonded) to the Handler, and what is printed while connected is kept in a list read back with getPrinted(). */
package com.printer.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class PrinterInstance {

    private static final int CONNECT_SUCCESS = 101;
    private static final int CONNECT_FAILED = 102;

    private static final List<String> PRINTED = new ArrayList<>();

    private final BluetoothDevice mDevice;
    private final Handler mHandler;
    private boolean mConnected;

    private PrinterInstance(BluetoothDevice device, Handler handler) {
        mDevice = device;
        mHandler = handler;
    }

    public static PrinterInstance getPrinterInstance(BluetoothDevice device, Handler handler) {
        return new PrinterInstance(device, handler);
    }

    /** For a host or a test: the texts and commands the printer received, in order. */
    public static synchronized List<String> getPrinted() {
        return new ArrayList<>(PRINTED);
    }

    private static synchronized void print(String entry) {
        PRINTED.add(entry);
    }

    public boolean openConnection() {
        mConnected = mDevice != null && mDevice.getBondState() == BluetoothDevice.BOND_BONDED;
        mHandler.obtainMessage(mConnected ? CONNECT_SUCCESS : CONNECT_FAILED).sendToTarget();
        return mConnected;
    }

    public void closeConnection() {
        mConnected = false;
    }

    public void initPrinter() {
        if (mConnected) {
            print("initPrinter");
        }
    }

    public void printText(String text) {
        if (mConnected) {
            print(text);
        }
    }

    /** A printer command with its value, kept as "setPrinter <command> <value>". */
    public void setPrinter(int command, int value) {
        if (mConnected) {
            print("setPrinter " + command + " " + value);
        }
    }
}
