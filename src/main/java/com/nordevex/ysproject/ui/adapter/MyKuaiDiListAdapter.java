/*
 * Lists carriers from KuaiDiListBean, one item_kuaidi_list row each, showing only the carrier name
 * in tv_name.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.KuaiDiListBean;

public final class MyKuaiDiListAdapter extends BaseQuickAdapter<KuaiDiListBean.RowsBean, BaseViewHolder> {



    private Context context;

    private RecyclerView recyclerView1;

    public MyKuaiDiListAdapter(Context context) {
        super(R.layout.item_kuaidi_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, KuaiDiListBean.RowsBean item) {
        // The name is passed straight to setText with no concatenation, and a TextView given null
        // shows empty text rather than the word null.
        helper.setText(R.id.tv_name,item.getCarrierName());
    }
}
