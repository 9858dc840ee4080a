/*
 * Shows the waybills nested inside one order as item_order_list2 rows with box type and waybill
 * number, and registers the whole ll_item row for child clicks. MyOrderListAdapter creates one
 * instance per parent row and handles those clicks.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.MyOrderListBean;

public final class MyOrderList2Adapter extends BaseQuickAdapter<MyOrderListBean.RowsBean.TransOrderInfoListBean, BaseViewHolder> {



    private Context context;

    private RecyclerView recyclerView1;

    public MyOrderList2Adapter(Context context) {
        super(R.layout.item_order_list2);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderListBean.RowsBean.TransOrderInfoListBean item) {
        ImageView view = helper.getView(R.id.iv_pic);

        helper.setText(R.id.tv_text1, "规格：" + item.getBoxTypeName() );
        helper.setText(R.id.tv_text2,"运单编号:" + item.getTransOrderId() );
        // Registering ll_item rather than a single label lets a tap anywhere on the row reach the
        // parent adapter's listener, which opens the detail screen.
        helper.addOnClickListener(R.id.ll_item);


    }
}
