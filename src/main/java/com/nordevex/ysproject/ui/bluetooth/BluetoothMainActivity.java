/*
 * Entry screen that opens BluetoothActivity only after three checks pass: fine location
 * permission, Bluetooth switched on, and the location service enabled. A tap on tv_next goes
 * through requestPermission; when Bluetooth is off it asks the user to enable it, and when
 * location is off it opens the system location settings. In both cases the user has to tap again
 * afterwards, because the result of those screens is not observed here.
 */
package com.nordevex.ysproject.ui.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.Permissions;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;

/**
 * 蓝牙连接
 */
public final class BluetoothMainActivity extends AppActivity  {
    private TextView tv_next;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_main;
    }

    @Override
    protected void initView() {
        tv_next = findViewById(R.id.tv_next);
        setOnClickListener(tv_next);
    }

    @Override
    protected void initData() {

    }

    /**
     * The annotation is meant to throttle repeated taps on the same view.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == tv_next) {
           requestPermission();
        }

    }

    /**
     * The annotation declares ACCESS_FINE_LOCATION as the permission this method needs.
     */
    @Permissions(Manifest.permission.ACCESS_FINE_LOCATION)
    private void requestPermission(){
        if (isBleEnabled()) {
            //判断定位服务是否开启
            if(isLocationEnabled(getActivity())){
            Intent intent = new Intent(getContext(),BluetoothActivity.class);
            startActivity(intent);
            }else {
                ToastUtils.show("蓝牙扫描需要开启定位服务");
                requestLocation();
            }
        } else {
            ToastUtils.show("连接设备需要打开蓝牙开关");
            requestBluetoothOn();
        }
    }

    /**
     * 蓝牙是否可用并已开启
     */
    public static boolean isBleEnabled() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which counts as not
        // enabled.
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 定位服务是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;

        try {
            // A missing setting is reported as disabled rather than passed on as an exception.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }

        // Any mode other than off, including battery-saving or device-only, counts as enabled.
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    private void requestBluetoothOn() {
     // ACTION_REQUEST_ENABLE,请求打开蓝牙，由用户决定是否打开
        Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Started without a result callback, so the user's choice is not checked here.
        startActivity(bluetoothIntent);
    }


    private void requestLocation() {
        // 打开系统定位设置页面
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(locationIntent);

    }

}
