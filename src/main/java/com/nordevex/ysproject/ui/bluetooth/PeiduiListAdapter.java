/*
 * Shows "name|address" strings in item_bluetooth_list rows, splitting each entry on the bar to
 * fill the name and address views.
 */
package com.nordevex.ysproject.ui.bluetooth;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;

public class PeiduiListAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    private Context context;

    public PeiduiListAdapter(Context context) {
        super(R.layout.item_bluetooth_list);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        String[] nameAndAddress = item.split("\\|");
        // Only an entry with exactly two parts gets labelled fields; "abc" or a name containing a
        // bar shows just the first part, unlabelled, in the name view.
        if(nameAndAddress.length==2){
        helper.setText(R.id.item_name,"设备名:"+nameAndAddress[0]);
        helper.setText(R.id.item_address,"地址:"+nameAndAddress[1]);
        }else {
            helper.setText(R.id.item_name,""+nameAndAddress[0]);
        }
    }
}
