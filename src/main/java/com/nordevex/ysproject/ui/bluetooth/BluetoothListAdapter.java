/*
 * Binds BluetoothDevice objects to item_bluetooth_list rows, writing the device name and address
 * into two labelled text views.
 */
package com.nordevex.ysproject.ui.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;

public class BluetoothListAdapter extends BaseQuickAdapter<BluetoothDevice,BaseViewHolder> {

    private Context context;

    public BluetoothListAdapter(Context context) {
        super(R.layout.item_bluetooth_list);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
            // A null device name is shown as "设备名:null" through string concatenation.
            helper.setText(R.id.item_name,"设备名:"+item.getName());
            helper.setText(R.id.item_address,"地址:"+item.getAddress());
    }
}
