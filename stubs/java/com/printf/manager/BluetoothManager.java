/** Stand-in for the Bluetooth label printer manager (com.printf.manager.BluetoothManager), a device library no registry serves: searches and bonds through BluetoothAdapter/BluetoothDevice, and keeps the bytes written to the paired printer, read back with getWritten(). */
package com.printf.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.ByteArrayOutputStream;

public class BluetoothManager {

    private static BluetoothManager sInstance;

    private final ByteArrayOutputStream mWritten = new ByteArrayOutputStream();
    private BluetoothDevice mDevice;

    private BluetoothManager() {
    }

    public static synchronized BluetoothManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BluetoothManager();
        }
        return sInstance;
    }

    /** Starts Bluetooth discovery; found devices arrive as BluetoothDevice.ACTION_FOUND broadcasts. */
    public void beginSearch() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.startDiscovery();
        }
    }

    public void pairBluetooth(String mac) {
        pairBluetooth(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
    }

    /** Bonds the device if needed and makes it the printer written to. */
    public void pairBluetooth(BluetoothDevice device) {
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            device.createBond();
        }
        mDevice = device;
    }

    /** Returns the number of bytes sent, or -1 when no printer was paired. */
    public synchronized int write(byte[] data) {
        if (mDevice == null) {
            return -1;
        }
        mWritten.write(data, 0, data.length);
        return data.length;
    }

    /** For a host or a test: every byte written to the printer so far. */
    public synchronized byte[] getWritten() {
        return mWritten.toByteArray();
    }
}
