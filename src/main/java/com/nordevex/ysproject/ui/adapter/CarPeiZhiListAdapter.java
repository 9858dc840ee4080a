/*
 * Lists PublicCarInfoBean.DataBean entries as item_carpeizhi_list rows, putting each entry's dict
 * label in tv_name. cb_check is registered for child clicks, so checkbox taps reach the host's
 * item child click listener with the row position rather than being handled here.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.PublicCarInfoBean;

public final class CarPeiZhiListAdapter extends BaseQuickAdapter<PublicCarInfoBean.DataBean, BaseViewHolder> {
    private Context context;
    private RecyclerView recyclerView1;
    public CarPeiZhiListAdapter(Context context) {
        super(R.layout.item_carpeizhi_list);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicCarInfoBean.DataBean item) {
        helper.setText(R.id.tv_name,item.getDictLabel());
        helper.addOnClickListener(R.id.cb_check);
    }
}
