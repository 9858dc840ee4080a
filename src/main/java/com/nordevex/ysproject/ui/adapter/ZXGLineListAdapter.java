/*
 * Shows line names from ZXGLineListBean.RowsBean in the same item_zxg_car layout the car list
 * uses, writing getLineName into tv_menu_text.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.ZXGLineListBean;

public final class ZXGLineListAdapter extends BaseQuickAdapter<ZXGLineListBean.RowsBean, BaseViewHolder> {
    private Context context;

    public ZXGLineListAdapter(Context context) {
        super(R.layout.item_zxg_car);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZXGLineListBean.RowsBean item) {
        helper.setText(R.id.tv_menu_text, item.getLineName());
    }
}
