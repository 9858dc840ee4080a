/*
 * Shows one vehicle per item_my_car_list_desc row with its plate number, type and load, and
 * registers the item_jiebang view as a child-click target, so taps on it reach the host's
 * item-child click listener.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.CarListBean;

public class MyCarListDescAdapter extends BaseQuickAdapter<CarListBean.RowsBean, BaseViewHolder> {



    private Context context;

    public MyCarListDescAdapter(Context context) {
        super(R.layout.item_my_car_list_desc);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarListBean.RowsBean item) {
        // Appending "" turns a null plate number into the text null instead of passing null to
        // setText.
        helper.setText(R.id.item_carNumber, item.getCarNumber() + "");
        helper.setText(R.id.item_carTypeName, "车型：" + item.getCarTypeName());
        helper.setText(R.id.item_zl, "载重：" + item.getCarLoad() + "T");

        helper.addOnClickListener(R.id.item_jiebang);
    }
}
