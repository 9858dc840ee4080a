/*
 * Lets the user pick a Bluetooth device and returns its name and address to the calling activity
 * as a result. initView sets the default result to cancelled, fills the upper list with bonded
 * devices through yipeidui (which also obtains the adapter), then starts discovery; initData binds
 * the lower list to the shared field list. The receiver is registered in onResume and unregistered
 * in onStop; it adds discovered devices to list, shows a toast when discovery ends empty, and logs
 * bond changes. Both lists hold "name|address" strings, which are split on the bar when an item is
 * tapped.
 */
package com.nordevex.ysproject.ui.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙设备扫描
 */
public final class BluetoothDXYActivity extends AppActivity {

    private final static String TAG = "BluetoothDXYActivity";
    /**
     * Assigned in yipeidui, so any use before initView has run finds it null; onStop checks for
     * that.
     */
    private BluetoothAdapter mBtAdapter;

    /**
     * Keys the caller reads from the result intent built in returnToPreviousActivity.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static String EXTRA_RE_PAIR = "re_pair";
    public static String EXTRA_DEVICE_NAME = "device_name";
    private RecyclerView recycler;
    private PeiduiListAdapter bluetoothListAdapter;
    /**
     * Discovered devices as "name|address" strings, written by mReceiver and shown by
     * bluetoothListAdapter.
     */
    List<String> list = new ArrayList<>();
    /**
     * Bonded devices in the same "name|address" form, shown by peiduiListAdapter.
     */
    List<String> lstDevices = new ArrayList<>();
    private TextView tv_peidui;
    private TextView tv_saomiao;
    private RecyclerView recyclers;
    private PeiduiListAdapter peiduiListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_dxy;
    }



    @Override
    protected void initView() {
        setResult(Activity.RESULT_CANCELED);
//        将取消设置为默认操作。如果用户通过“返回”键退出蓝牙配对流程，这样可确保返回代码是此代码，而不是设置后可能是成功代码的代码。
        recycler = findViewById(R.id.recycler);
        recyclers = findViewById(R.id.recyclers);
        // Must run before startDiscovery, because it is what assigns mBtAdapter.
        yipeidui();
        // Results arrive asynchronously as ACTION_FOUND broadcasts handled by mReceiver.
        mBtAdapter.startDiscovery();
    }

    /**
     * Builds the bonded-device list from getBondedDevices and wires its click handler to return
     * the chosen device.
     */
    private void yipeidui() {
        lstDevices = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclers.setLayoutManager(layoutManager);
        peiduiListAdapter = new PeiduiListAdapter(this);
        recyclers.setAdapter(peiduiListAdapter);

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        // With no bonded devices, the adapter gets no data and the list stays empty.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // String concatenation turns a null name into "null", giving entries such as
                // "null|00:11:22:33:44:55".
                lstDevices.add(device.getName() + "|" + device.getAddress());
            }
            peiduiListAdapter.setNewData(lstDevices);

        }
        peiduiListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes lstDevices directly because that same list was handed to
                // setNewData.
                String deviceInfo = lstDevices.get(position);

                String[] nameAndAddress = deviceInfo.split("\\|");
                // "Printer|00:11:22:33:44:55" splits into name "Printer" and address
                // "00:11:22:33:44:55"; an entry without a bar is ignored.
                if (nameAndAddress.length >= 2) {
                    returnToPreviousActivity(nameAndAddress[1], false, nameAndAddress[0]);
                }
            }
        });
    }

    /**
     * Stops any running discovery before leaving, then returns the address, re-pair flag and name
     * with RESULT_OK and closes the screen; both shown callers pass false for re_pair.
     */
    private void returnToPreviousActivity(String address, boolean re_pair, String name) {
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
        intent.putExtra(EXTRA_RE_PAIR, re_pair);
        intent.putExtra(EXTRA_DEVICE_NAME, name);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        bluetoothListAdapter = new PeiduiListAdapter(this);
        recycler.setAdapter(bluetoothListAdapter);

        // Binds the same list object the receiver appends to, so later setNewData calls show the
        // new entries.
        bluetoothListAdapter.setNewData(list);

        bluetoothListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String deviceInfo = list.get(position);

                String[] nameAndAddress = deviceInfo.split("\\|");
                if (nameAndAddress.length >= 2) {
                    returnToPreviousActivity(nameAndAddress[1], false, nameAndAddress[0]);
                }
            }
        });

    }


    @Override
    protected void onResume() {

        // Listens for discovery start, found devices, discovery end and bond-state changes;
        // unregistered again in onStop.
        IntentFilter filter = new IntentFilter();   // 过滤器
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(mReceiver, filter);        // 注册广播，查找到设备和搜索状态改变时会发送广播
        super.onResume();
    }

    @Override
    protected void onStop() {
        // mBtAdapter is null if yipeidui never ran, so it is checked before use.
        if (mBtAdapter != null && mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();       // 取消扫描
        }
        unregisterReceiver(mReceiver);          // 取消注册广播
        super.onStop();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // 获取扫描到的设备信息
                int type = device.getBluetoothClass().getMajorDeviceClass();                    // 获取设备的类型
                // Only devices whose major class is imaging or uncategorized are listed; all
                // others are dropped.
                if (type == BluetoothClass.Device.Major.IMAGING || type == BluetoothClass.Device.Major.UNCATEGORIZED) {
                    // Devices that report as LE-only are skipped, so classic and dual-mode devices
                    // remain.
                    if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                        String entry = device.getName() + "|" + device.getAddress();
                        // Removing before adding keeps one entry per "name|address" and moves a
                        // device found again to the end, e.g. [A, B] plus A again becomes [B, A].
                        list.remove(entry);
                        list.add(entry);
                        bluetoothListAdapter.setNewData(list);
                    }
                }

            }
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {    // 扫描结束后如果未发现，显示提示信息
                // Only checks the lower list; bonded devices shown in the upper list do not
                // prevent the toast.
                if (list.size() == 0) {
                    Toast.makeText(BluetoothDXYActivity.this, "没有找到设备", Toast.LENGTH_SHORT).show();
                }
            }

            // State changed
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);          // 获取改变状态的设备信息
                switch (device.getBondState()) {                                    // 获取设备绑定状态
                    case BluetoothDevice.BOND_BONDING:
                        Log.d(TAG, "----------bounding......,mac" + device.getAddress() + "----------");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.d(TAG, "----------bound success, mac:" + device.getAddress() + "----------");

                        break;
                    // Logs at error level and tells the user which address lost its pairing.
                    case BluetoothDevice.BOND_NONE:
                        Log.e(TAG, "----------bound cancel, mac:" + device.getAddress() + "----------");
                        Toast.makeText(BluetoothDXYActivity.this, "设备：" + device.getAddress() + "已解除配对", Toast.LENGTH_SHORT).show();
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Looks up a public no-argument method named removeBond on btClass via reflection and invokes
     * it on btDevice, returning its Boolean result; a missing method or a failed invocation is
     * thrown to the caller.
     */
    public static boolean removeBond(Class btClass, BluetoothDevice btDevice)
            throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
        return returnValue.booleanValue();
    }

}
