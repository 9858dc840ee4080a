/*
 * Builds a printable temperature and humidity record report from intent extras and the static
 * trajectory list of MyHistoryListActivity, shows it in a text view, and sends it to a Bluetooth
 * printer. Tapping tv_next checks that Bluetooth and location are on, then opens the scan screen
 * for a result. onActivityResult passes the chosen address to connect2BlueToothdevice. That method
 * either pairs first (boundDeviceReceiver then starts ConnectThread) or starts ConnectThread at
 * once. The printer SDK reports status to mHandler, which keeps the static isConnected flag that
 * tv_next2 checks before printing on a background thread.
 */
package com.nordevex.ysproject.ui.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.Permissions;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.response.GetCarTrajectoryListByDeviceNoBean;
import com.nordevex.ysproject.ui.activity.MyHistoryListActivity;
import com.printer.sdk.PrinterConstants;
import com.printer.sdk.PrinterInstance;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class BluetoothMainDXYActivity extends AppActivity{

    private TextView et_input;
    private TextView tv_next;
    private TextView tv_next2;
    private Context mContext;

    /**
     * Static, so the flag outlives this activity instance. It is written by mHandler, by
     * ConnectThread from openConnection's result, by myReceiver's path through message 103, and by
     * onDestroy.
     */
    public static boolean isConnected = false;
    private static String TAG = BluetoothMainDXYActivity.class.getSimpleName();
    private PrinterInstance myPrinter;
    private BluetoothDevice mDevice;
    private String devicesName;
    private String devicesAddress;
    /**
     * Records whether myReceiver is registered, so onDestroy unregisters only then; unregistering
     * a receiver that was never registered throws IllegalArgumentException.
     */
    private static boolean hasRegDisconnectReceiver = false;


    /**
     * Passed to PrinterInstance in connect2BlueToothdevice so the SDK's status codes arrive here.
     * It is built as a field initializer on the main thread and uses that thread's looper, so each
     * case can show a Toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // The disconnect receiver is registered only after a successful connection, so ACL
                // disconnect events are watched only while a link exists.
                case 101://连接成功

                    isConnected = true;
                    IntentFilter bluDisconnectFilter = new IntentFilter();
                    bluDisconnectFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    mContext.registerReceiver(myReceiver, bluDisconnectFilter);
                    hasRegDisconnectReceiver = true;
                    Log.i(TAG, "连接成功");
                    Toast.makeText(mContext, "连接成功", Toast.LENGTH_SHORT).show();
                    break;

                case 102://连接失败

                    isConnected = false;
                    Toast.makeText(mContext, "连接失败", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "ZL at SettingActivity Handler() " + "连接失败!");
                    break;

                case 103://连接关闭

                    isConnected = false;
                    Toast.makeText(mContext, "连接关闭", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "ZL at SettingActivity Handler() " + "连接关闭!");
                    break;

                // There is no break here, so control falls into default, which only breaks; the
                // outcome is the same as with a break.
                case 104://没有可连接的设备

                    isConnected = false;
                    Toast.makeText(mContext, "没有可连接的设备", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "没有可连接的设备");

                default:
                    break;

            }

        }
    };

    /**
     * Closes the printer link when the system reports an ACL disconnect of the selected device. It
     * posts 103, so the flag is cleared and the toast is shown through mHandler on the main
     * thread.
     */
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                if (device != null) {
                    if (myPrinter != null && isConnected) {
                        // Comparing with mDevice ignores disconnects of any other Bluetooth
                        // device.
                        if (device.equals(mDevice)) {
                            myPrinter.closeConnection();
                            mHandler.obtainMessage(103).sendToTarget();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_main_dxy;
    }

    @Override
    protected void initView() {
        mContext = this;
        tv_next = findViewById(R.id.tv_next);
        tv_next2 = findViewById(R.id.tv_next2);
        et_input = findViewById(R.id.et_input);
        //设置打印内容宽度
        PrinterConstants.paperWidth = 384;
        setOnClickListener(tv_next, tv_next2);
    }

    @Override
    protected void initData() {
        // A missing extra comes back as null, and string concatenation then prints the literal
        // text "null" in the report.
        Intent intent = getIntent();
        String deviceNo = intent.getStringExtra("deviceNo");//设备号
        String carNumber = intent.getStringExtra("carNumber");//车牌号

        String wdmin = intent.getStringExtra("wdmin");
        String wdavg = intent.getStringExtra("wdavg");
        String wdmax = intent.getStringExtra("wdmax");

        String sdmin = intent.getStringExtra("sdmin");
        String sdavg = intent.getStringExtra("sdavg");
        String sdmax = intent.getStringExtra("sdmax");

        String wdmin1 = intent.getStringExtra("wdmin1");
        String wdavg1 = intent.getStringExtra("wdavg1");
        String wdmax1 = intent.getStringExtra("wdmax1");

        String sdmin1 = intent.getStringExtra("sdmin1");
        String sdavg1 = intent.getStringExtra("sdavg1");
        String sdmax1 = intent.getStringExtra("sdmax1");

        String etshf = intent.getStringExtra("etshf");
        String etjsf = intent.getStringExtra("etjsf");
        String ethdh = intent.getStringExtra("ethdh");
        String etqt1 = intent.getStringExtra("etqt1");
        String etqz = intent.getStringExtra("etqz");
        String etqt2 = intent.getStringExtra("etqt2");

        // Precondition: MyHistoryListActivity.list must be filled before this screen starts,
        // otherwise list.size() throws NullPointerException.
        List<GetCarTrajectoryListByDeviceNoBean.DataBean.TrajectoryListBean> list = MyHistoryListActivity.list;

        List<String> dList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++){
            // Each time is expected to hold a date and a clock part separated by a space; index 0
            // keeps the date part.
            dList.add(list.get(i).getTime().split(" ")[0]);
        }
        // Keeps each distinct date once, in the order it first appears, so the date groups print
        // in list order.
        List<String> dateList = removeDuplicateWithOrder(dList);

        // Defaults are true, so when a flag is not passed its column is shown.
        boolean tabTitle1 = intent.getBooleanExtra("tabTitle1", true);
        boolean tabTitle2 = intent.getBooleanExtra("tabTitle2", true);
        boolean tabTitle3 = intent.getBooleanExtra("tabTitle3", true);
        boolean tabTitle4 = intent.getBooleanExtra("tabTitle4", true);

        String title = "      记录报告\n<<---------------->>\n" +
                "送货方：" + etshf + "\n" +
                "接货方：" + etjsf + "\n" +
                "货单号：" + ethdh + "\n" +
                "其它信息：" + etqt1 + "\n\n" +
                "<<---------------->>\n\n" +
                "设备号：" + deviceNo + "\n\n";

        // The header uses the same four flags as the body rows, keeping column titles aligned with
        // the values printed below them.
        String title1 = title + "日期" + (tabTitle1 ? "  温度1(℃)" : "") + (tabTitle2 ? "  湿度1(%)" : "")
                + (tabTitle3 ? "  温度2(℃)" : "") + (tabTitle4 ? "  湿度2(%)" : "") + "\n";

        // For each distinct date, a date line is written, followed by one row per record whose
        // time contains that date. For example, times "D1 t1", "D1 t2", "D2 t3" give "D1", then
        // rows for t1 and t2, then "D2", then the row for t3. The work is dates times records
        // comparisons.
        String body = "";
        for (int i = 0; i < dateList.size(); i++){
            body = body + dateList.get(i) + "\n";
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getTime().contains(dateList.get(i))) {
                    // Index 1 is the clock part; a time with no space throws
                    // ArrayIndexOutOfBoundsException here.
                    body = body + list.get(j).getTime().split(" ")[1] +
                            (tabTitle1 ? "  " + list.get(j).getCarTemperature() : "") +
                            (tabTitle2 ? "  " + list.get(j).getCarHum() : "") +
                            (tabTitle3 ? "  " + list.get(j).getCarTemperature1() : "") +
                            (tabTitle4 ? "  " + list.get(j).getCarHum1() : "") + "\n";
                }

            }
        }

        // The min, average and max values come from the caller's extras and are not recomputed
        // from list; only the record count is taken from list.size().
        StringBuffer bottom = new StringBuffer();
        bottom.append("总记录数" + list.size() + "条" + "\n");
        bottom.append(carNumber + "温度1(℃)最小值：" + wdmin + "\n");
        bottom.append(carNumber + "温度1(℃)平均值：" + wdavg + "\n");
        bottom.append(carNumber + "温度1(℃)最大值：" + wdmax + "\n");
        bottom.append(carNumber + "湿度1(%)最小值：" + sdmin + "\n");
        bottom.append(carNumber + "湿度1(%)平均值：" + sdavg + "\n");
        bottom.append(carNumber + "湿度1(%)最大值：" + sdmax + "\n");
        bottom.append(carNumber + "温度2(℃)最小值：" + wdmin1 + "\n");
        bottom.append(carNumber + "温度2(℃)平均值：" + wdavg1 + "\n");
        bottom.append(carNumber + "温度2(℃)最大值：" + wdmax1 + "\n");
        bottom.append(carNumber + "湿度2(%)最小值：" + sdmin1 + "\n");
        bottom.append(carNumber + "湿度2(%)平均值：" + sdavg1 + "\n");
        bottom.append(carNumber + "湿度2(%)最大值：" + sdmax1 + "\n");
        bottom.append("----------------\n");
        bottom.append("签章：" + etqz + "\n");
        bottom.append("其它信息：" + etqt2 + "\n");
        // printer() later reads this view's text, so whatever the view shows at print time is what
        // gets printed.
        et_input.setText(title1 + body + bottom);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // tv_next starts the connect flow and tv_next2 prints; printing is refused until a
        // connection has set isConnected.
        if (view == tv_next){
            requestPermission();
        }else if (view == tv_next2){
            if (isConnected && myPrinter != null) {
                // The print job runs on a new thread so the Bluetooth write does not block the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        printer();
                    }
                }).start();
            } else {
                Toast.makeText(mContext, "打印机未连接!", Toast.LENGTH_LONG).show();
            }
        }
    }

     /**
      * The printer is initialised before the text is sent, and setPrinter(1, 3) is sent after the
      * text.
      */
     final void printer (){
        myPrinter.initPrinter();
        myPrinter.printText(et_input.getText().toString());
        myPrinter.setPrinter(1, 3);
    }

    /**
     * 请求蓝牙扫描权限
     */
    @Permissions(Manifest.permission.ACCESS_FINE_LOCATION)
    private void requestPermission() {
        // Bluetooth is checked first, then location services. Only when both are on does the scan
        // screen start, with request code 1, which onActivityResult matches. Otherwise a settings
        // screen opens, and the user has to tap again afterwards.
        if (isBleEnabled()) {
            if (isLocationEnabled(getActivity())) {
                Intent intent = new Intent(getContext(), BluetoothDXYActivity.class);
                startActivityForResult(intent, 1);
            } else {
                ToastUtils.show("蓝牙扫描需要开启定位服务");
                requestLocation();
            }
        } else {
            ToastUtils.show("连接设备需要打开蓝牙开关");
            // 请求打开蓝牙
            requestBluetoothOn();
        }
    }

    /**
     * Returns false on a device with no Bluetooth adapter, where getDefaultAdapter returns null.
     */
    public static boolean isBleEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            // If the setting is not found, locationMode stays OFF, so location is reported as
            // disabled.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) { }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    private void requestBluetoothOn() {
        final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivity(enableBtIntent);
    }

    private void requestLocation() {
        final Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(locationIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the scan screen to return the address in the result extras; back there returns
        // RESULT_CANCELED without data.
        if (requestCode == 1 && resultCode == RESULT_OK){
            // Get the device MAC address
            devicesAddress = data.getExtras().getString(BluetoothDXYActivity.EXTRA_DEVICE_ADDRESS);
            // The name read here is replaced in connect2BlueToothdevice by the device's own name.
            devicesName = data.getExtras().getString(BluetoothDXYActivity.EXTRA_DEVICE_NAME);
            connect2BlueToothdevice();
        }
    }

    private void connect2BlueToothdevice() {

        // myPrinter is created before any pairing so boundDeviceReceiver can start ConnectThread
        // once bonded. mHandler is handed to the SDK so its status messages reach this screen.
        mDevice = BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(devicesAddress);
        devicesName = mDevice.getName();
        myPrinter = PrinterInstance.getPrinterInstance(mDevice, mHandler);

        // Only BOND_NONE triggers pairing; a device that is bonding or already bonded goes
        // straight to ConnectThread.
        if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            pairOrConnect(true);
        } else {
            pairOrConnect(false);
        }

    }

    private void pairOrConnect(boolean needsPairing) {

        if (needsPairing) {
            // The bond receiver is registered before createBond is called, so no state change from
            // the bonding attempt is missed.
            IntentFilter boundFilter = new IntentFilter();
            boundFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            mContext.registerReceiver(boundDeviceReceiver, boundFilter);
            Method createBondMethod = null;
            boolean isSuccess = false;

            try {
                // The target address is stored in that class's static field before bonding starts.
                BluetoothConnectActivityReceiver.pairingAddress = mDevice.getAddress();
                createBondMethod = BluetoothDevice.class.getMethod("createBond");
                // createBond is called through reflection and returns false if bonding could not
                // start. That result is only logged, and the receiver stays registered until a
                // BOND_NONE or BOND_BONDED event arrives.
                isSuccess = (Boolean) createBondMethod.invoke(mDevice);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.e(TAG, "IllegalAccessException: " + e.getMessage());

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "IllegalArgumentException: " + e.getMessage());

            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Log.e(TAG, "InvocationTargetException: " + e.getMessage());

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                Log.e(TAG, "NoSuchMethodException: " + e.getMessage());

            }

            Log.i(TAG, "createBond is success? : " + isSuccess);

        } else {
            new ConnectThread().start();
        }
    }

    /**
     * 配对
     */
    private BroadcastReceiver boundDeviceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond changes of other devices are ignored; mDevice is set before this receiver
                // is registered.
                if (!mDevice.equals(device)) {
                    return;
                }

                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_NONE://取消配对/未配对
                        Log.i(TAG, "执行顺序----4");
                        // The receiver is unregistered only on the end states, none and bonded, so
                        // BONDING events keep it listening.
                        mContext.unregisterReceiver(boundDeviceReceiver);
                        Log.i(TAG, "bound cancel");
                        Toast.makeText(mContext, "配对失败", Toast.LENGTH_LONG).show();
                        break;
                    case BluetoothDevice.BOND_BONDING://配对中
                        Log.i(TAG, "bounding......");
                        break;
                    case BluetoothDevice.BOND_BONDED://配对结束
                        Log.i(TAG, "bound success");
                        mContext.unregisterReceiver(boundDeviceReceiver);
                        if (myPrinter != null) {
                            new ConnectThread().start();
                        }
                        break;
                    default:
                        break;

                }
            }
        }
    };

    /**
     * openConnection blocks, so it runs off the main thread. Its result is stored directly in
     * isConnected, alongside the updates made by mHandler's messages.
     */
    private class ConnectThread extends Thread {
        public void run() {

            if (myPrinter != null) {
                isConnected = myPrinter.openConnection();
            }

        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The disconnect receiver is unregistered and the link closed, so the static flag does not
        // stay true after this screen ends.
        if (hasRegDisconnectReceiver) {
            mContext.unregisterReceiver(myReceiver);
            hasRegDisconnectReceiver = false;
        }
        if (myPrinter != null) {
            myPrinter.closeConnection();
            isConnected = false;
        }
    }

    /**
     * 过滤掉重复的时间并按原有顺序
     */
    public static List removeDuplicateWithOrder(List list) {
        Set set  = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();//迭代器按顺序寻址，能保证原有顺序
            if (set.add(element))
                newList .add(element);
        }
        return newList;
    }
}
