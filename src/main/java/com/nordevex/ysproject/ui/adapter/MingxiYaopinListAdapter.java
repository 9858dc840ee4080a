/*
 * Fills item_mingxi_yaopin_list rows with a row number, product name, unit, store count and pack
 * name from GetStoreGoodsListBean.DataBean.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.GetStoreGoodsListBean;

public class MingxiYaopinListAdapter extends BaseQuickAdapter<GetStoreGoodsListBean.DataBean, BaseViewHolder> {
    private Context context;
    public MingxiYaopinListAdapter(Context context) {
        super(R.layout.item_mingxi_yaopin_list);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetStoreGoodsListBean.DataBean item) {
        // Row numbers are the layout position plus one, so the first row shows 1.
        helper.setText(R.id.item_txt1,""+(helper.getLayoutPosition()+1));
        // getProduct must be non-null or binding throws; null fields only render as the text null.
        helper.setText(R.id.item_txt2,""+item.getProduct().getProductName());
        helper.setText(R.id.item_txt3,""+item.getProduct().getProductUnit());
        helper.setText(R.id.item_txt4,""+item.getStoreNum());
        helper.setText(R.id.item_txt5,""+item.getPackName());
    }

}
