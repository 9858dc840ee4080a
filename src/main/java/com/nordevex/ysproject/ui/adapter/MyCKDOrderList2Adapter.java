/*
 * Child rows for MyCKDOrderListAdapter: each SubTransOrderListBean shows its order id after a
 * fixed label in item_order_list2. ll_item is registered for child clicks, which the parent turns
 * into opening OrderDescActivity.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.MyYDOrderListBean;

public final class MyCKDOrderList2Adapter extends BaseQuickAdapter<MyYDOrderListBean.RowsBean.SubTransOrderListBean, BaseViewHolder> {
    private Context context;
    private RecyclerView recyclerView1;
    public MyCKDOrderList2Adapter(Context context) {
        super(R.layout.item_order_list2);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyYDOrderListBean.RowsBean.SubTransOrderListBean item) {
        ImageView view=helper.getView(R.id.iv_pic);
        // setVisible false makes tv_text1 invisible but keeps its space, unlike GONE.
        helper.setVisible(R.id.tv_text1,false);
        helper.setText(R.id.tv_text2,"运单号:" + item.getTransOrderId());
        helper.addOnClickListener(R.id.ll_item);
    }
}
