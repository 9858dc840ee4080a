/*
 * Shows one driver per item_my_car_list row, writing the name and the phone into two text views;
 * either value that is null or empty is replaced by the same fixed placeholder label.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.DriverListBean;

public class MyCarListAdapter extends BaseQuickAdapter<DriverListBean.RowsBean, BaseViewHolder> {



    private Context context;

    public MyCarListAdapter(Context context) {
        super(R.layout.item_my_car_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DriverListBean.RowsBean item) {
        // TextUtils.isEmpty treats both null and "" as empty, so a driver with no name shows the
        // placeholder rather than the text null.
        helper.setText(R.id.item_name, TextUtils.isEmpty(item.getDriverName()) ? "未知" : item.getDriverName());
        helper.setText(R.id.item_phone, !TextUtils.isEmpty(item.getDriverPhone()) ? item.getDriverPhone() : "未知");
    }
}
