/*
 * Lets the user pick a printer from two lists: addresses the native printer SDK already knows,
 * which yipeidui fills through PrintTest, and BLE devices found by the Nordic scanner. initView
 * creates the SDK wrapper, wires the known-device list and fills it. initData wires the scan list.
 * A tap on a scanned device either pairs it directly, when its address already appears in the
 * known list, or opens the system Bluetooth settings. Both lists are replaced rather than cleared
 * on refresh, so each new list is handed to its adapter again with setNewData.
 */
package com.nordevex.ysproject.ui.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.printf.manager.BluetoothManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public final class BluetoothActivity extends AppActivity {
    private TextView tv_peidui;
    private TextView tv_saomiao;
    private RecyclerView recycler;
    private BluetoothListAdapter bluetoothListAdapter;
    private BluetoothGatt blueToothGatt;
    private BluetoothManager bluetoothManager;
    private RecyclerView recyclers;
    private PeiduiListAdapter peiduiListAdapter;
    /**
     * Static and reassigned on every initView, so it always holds the wrapper created by the most
     * recent activity instance.
     */
    public static PrintTest printTest;
    /**
     * Strings returned by DiscoverPrinter. An entry may be a bare address or a '|' separated pair
     * whose second part is the address, which is why click handling splits or substring-matches
     * them.
     */
    List<String> lstDevices = new ArrayList<>();
    /**
     * Devices shown in recycler, filled by scan callbacks; batch results add only devices that
     * have a non-empty name.
     */
    List<BluetoothDevice> list = new ArrayList<>();

    // Native printer SDK used by PrintTest
    static {
        // Runs once when the class is initialized; if the library cannot be loaded, class
        // initialization fails with UnsatisfiedLinkError and the activity cannot start.
        System.loadLibrary("LabelPrinterSDK");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth;
    }

    @Override
    protected void initView() {
        tv_peidui = findViewById(R.id.tv_peidui);
        tv_saomiao = findViewById(R.id.tv_saomiao);
        recycler = findViewById(R.id.recycler);
        recyclers = findViewById(R.id.recyclers);
        bluetoothManager = BluetoothManager.getInstance(this);
        bluetoothManager.beginSearch();
        setOnClickListener(tv_peidui, tv_saomiao);

        // Must exist before yipeidui runs at the end of this method, since that calls
        // DiscoverPrinter on it.
        printTest = new PrintTest(this);
        nReturn = 0;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclers.setLayoutManager(linearLayoutManager);
        peiduiListAdapter = new PeiduiListAdapter(this);
        recyclers.setAdapter(peiduiListAdapter);

        // At this point lstDevices is still empty; yipeidui later swaps in a fresh list, which is
        // why it calls setNewData again.
        peiduiListAdapter.setNewData(lstDevices);
        peiduiListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The field is read at click time, so the list yipeidui built most recently is
                // used.
                String macAdd = lstDevices.get(position);
                String[] macAddArr = lstDevices.get(position).split("\\|");
                // For example, "Printer|AA:BB:CC:DD:EE:FF" splits into two parts and macAdd
                // becomes "AA:BB:CC:DD:EE:FF". An entry with no '|' or with more than one is used
                // whole.
                if (macAddArr.length == 2) {
                    macAdd = macAddArr[1];
                }
                bluetoothManager.pairBluetooth(macAdd);

                try {
                    // The test text is GBK-encoded and written in the same tap, right after
                    // pairBluetooth; the return value is only logged. If GBK were unsupported, the
                    // exception is printed and nothing is written.
                    int printfText = bluetoothManager.write("打印测试".getBytes("GBK"));
                    Log.e("printfText", "printfText = " + printfText);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        yipeidui();
    }

    /**
     * 查询已配对
     */
    private void yipeidui() {
        // A new list each time rather than clearing the old one. A null or empty array leaves the
        // list empty, and null or empty strings from the SDK are skipped.
        lstDevices = new ArrayList<>();
        String[] deviceAddressArray = printTest.DiscoverPrinter(7);
        if (deviceAddressArray != null && deviceAddressArray.length > 0) {
            Log.e("yipeidui", new Gson().toJson(deviceAddressArray));
            for (int i = 0; i < deviceAddressArray.length; i++) {
                if (!TextUtils.isEmpty(deviceAddressArray[i])) {
                    lstDevices.add(deviceAddressArray[i]);
                }
            }
        }
        peiduiListAdapter.setNewData(lstDevices);
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        bluetoothListAdapter = new BluetoothListAdapter(this);
        recycler.setAdapter(bluetoothListAdapter);

        bluetoothListAdapter.setNewData(list);

        bluetoothListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BluetoothDevice device = list.get(position);
                // Recorded before either branch, so BluetoothConnectActivityReceiver answers this
                // device's PIN request even when pairing goes through the system settings screen.
                BluetoothConnectActivityReceiver.pairingAddress = device.getAddress();
                boolean isPaired = false;
                // Uses a substring match, so "name|address" entries count as matches too. The loop
                // does not break early; it only sets the flag.
                for(int i = 0; i< lstDevices.size();i++){
                    if(lstDevices.get(i).contains(device.getAddress())){
                        isPaired = true;
                    }
                }
                if(isPaired){
                    bluetoothManager.pairBluetooth(device);
                }else{
                    // Starts the system Bluetooth settings screen in a new task; if no activity
                    // handles the action, the exception is printed and nothing else happens.
                    Intent intent = new Intent();
                    intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ClsUtils.printAllInform(BluetoothDevice.class);
    }

    private void connect(BluetoothDevice device) {
        blueToothGatt = device.connectGatt(this, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.d("kaikai", "BLE客户端:BLE连接成功");
                    blueToothGatt.discoverServices();
                    bluetoothManager.pairBluetooth(device);
                    if (blueToothGatt == gatt) {
                        Log.d("kaikai", "BLE客户端:same gatt object!");
                    }
                    Log.d("kaikai", "BLE客户端:开始搜索外围服务");
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.d("kaikai", "BLE客户端:断开BLE连接");
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                if (status == 0) {
                    Log.d("kaikai", "BLE客户端:成功搜索到服务");
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                if (status == 0) {
                    Log.d("kaikai", "BLE客户端:成功读取到特性");
                    byte[] value = characteristic.getValue();
                    String val;
                    try {
                        val = new String(value, "utf8");
                        Log.d("kaikai", val);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                Log.d("kaikai", "BLE客户端:onCharacteristicWrite called!status=" + status);
                if (status == 0) {
                    Log.d("kaikai", "BLE客户端:写特征值成功");
                    byte[] value = characteristic.getValue();
                    Log.d("kaikai", "value:" + new String(value));
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                Log.d("kaikai", "BLE客户端:onCharacteristicChanged");
                byte[] newValue = characteristic.getValue();
                try {
                    Log.d("kaikai", new String(newValue, "utf8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorRead(gatt, descriptor, status);
                Log.d("kaikai", "BLE客户端:onDescriptorRead  status=" + status);
                Log.d("kaikai", "BLE客户端:成功读取descriptor:" + new String(descriptor.getValue()));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                Log.d("kaikai", "BLE客户端:onDescriptorWrite  status=" + status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                Log.d("kaikai", "BLE客户端: onMTUChanged. mtu=" + mtu + " status=" + status);
                if (status != 0) {
                    Log.d("kaikai", "BLE客户端: onMTUChanged status不为0");
                }
            }
        });
    }

    int nReturn;

    private void dayin(BluetoothDevice device) {
        String strMacAddress = device.getAddress();
        String strName = "BPLZ";
        if ((nReturn = printTest.ConnectPrinter(7, strMacAddress, strName)) == 0) {

            if ((nReturn = printTest.printtest()) == 0) {
                Toast.makeText(this, "成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "打开端口失败！nReturn = " + nReturn, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // tv_peidui re-queries the SDK's known printers; tv_saomiao empties the scan list and
        // starts a BLE scan.
        if (view == tv_peidui) {
           yipeidui();
        } else if (view == tv_saomiao) {
            // A fresh list goes to the adapter so the old results disappear, and the scan
            // callbacks append to this same field.
            list = new ArrayList<>();
            bluetoothListAdapter.setNewData(list);
            startScan();
        }
    }

    /**
     * 是否在搜索
     */
    boolean isScanning = false;

    public void startScan() {
        // Prevents a second scan from starting with the same callback while one is running. The
        // flag is reset by stopScan and onScanFailed.
        if (isScanning) return;

        isScanning = true;
        // With a 500 ms report delay, results arrive in batches through onBatchScanResults instead
        // of one by one. Hardware batching is turned off, so the scanner library does the batching
        // itself.
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setMatchMode(ScanSettings.MATCH_MODE_STICKY)
                .setReportDelay(500)
                .setUseHardwareBatchingIfSupported(false)
                .build();

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();

        // An empty filter list applies no filtering, so every advertising device is reported.
        List<ScanFilter> filters = new ArrayList<>();
        scanner.startScan(filters, scanSettings, scanCallback);
    }

    public void stopScan() {
        // Makes the call harmless when no scan is running; onBatchScanResults calls it after every
        // batch.
        if (!isScanning) return;

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        scanner.stopScan(scanCallback);
        isScanning = false;
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            isScanning = false;
            Log.e("Bluetooth1", new Gson().toJson(result));

            list.add(result.getDevice());
            bluetoothListAdapter.setNewData(list);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Each batch appends only devices that are non-null and have a non-empty name, then
            // refreshes the adapter and stops the scan. So one tap on tv_saomiao collects a single
            // batch, roughly the first half second of results.
            Log.e("Bluetooth2", new Gson().toJson(results));
            for (int i = 0; i < results.size(); i++) {
                if(results.get(i).getDevice()!=null&&!TextUtils.isEmpty(results.get(i).getDevice().getName())){
                    list.add(results.get(i).getDevice());
                    Log.e("Bluetooth2", new Gson().toJson(results.get(i).getDevice()));
                }
            }
            bluetoothListAdapter.setNewData(list);
            stopScan();
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Clearing the flag lets the next tap on tv_saomiao try again.
            isScanning = false;
        }
    };

    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_FOUND)) { // 发现设备

            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) { // 扫描完毕

            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) { // 设备的配对状态改变
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getBondState() == BluetoothDevice.BOND_BONDING) {// 正在配对
                    Log.e("Bluetooth2", "正在配对" + device.getName());
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {    // 完成配对
                    Log.e("Bluetooth2", "完成配对" + device.getName());
                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {    // 取消配对/未配对
                    Log.e("Bluetooth2", "取消配对" + device.getName());
                }
            }
        }
    };
}
