/*
 * Fills each item_zxg_car row's text view with the car number from a ZXGCarListBean.RowsBean, and
 * does nothing else per row.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.ZXGCarListBean;

public final class ZXGCarListAdapter extends BaseQuickAdapter<ZXGCarListBean.RowsBean, BaseViewHolder> {
    private Context context;

    public ZXGCarListAdapter(Context context) {
        super(R.layout.item_zxg_car);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZXGCarListBean.RowsBean item) {
        helper.setText(R.id.tv_menu_text, item.getCarNumber());
    }
}
