/*
 * Answers Bluetooth pairing requests only for the device BluetoothActivity last chose. The
 * activity stores that address in pairingAddress. A PAIRING_REQUEST for that address is aborted
 * for other receivers and given a PIN through ClsUtils.setPin. Requests that carry no device or
 * another address are left alone.
 */
package com.nordevex.ysproject.ui.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BluetoothConnectActivityReceiver extends BroadcastReceiver {

    /** The device this app itself started pairing with; only its request is answered. */
    static String pairingAddress;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("returnValueAction",""+intent.getAction());
        if ("android.bluetooth.device.action.PAIRING_REQUEST".equals(intent.getAction())) {
            BluetoothDevice mBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (mBluetoothDevice == null || !mBluetoothDevice.getAddress().equals(pairingAddress)) {
                return;
            }
            try {
                // Aborting only affects an ordered broadcast, stopping lower-priority receivers
                // from seeing it. Any exception from setPin is only printed.
                abortBroadcast();
                boolean returnValue = ClsUtils.setPin(mBluetoothDevice.getClass(), mBluetoothDevice, "0000");
                Log.e("returnValueReceiver",""+returnValue);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

}
