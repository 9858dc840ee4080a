/*
 * Binds waybill rows from MyOrderListBean1 into item_home_list, writing the waybill id, package
 * count, contact person, phone and address as text. The phone view is registered as a child-click
 * target, so the host handles taps on it.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.MyOrderListBean1;

public final class MyHomeList1Adapter extends BaseQuickAdapter<MyOrderListBean1.RowsBean, BaseViewHolder> {



    private Context context;

    private RecyclerView recyclerView1;

    public MyHomeList1Adapter(Context context) {
        super(R.layout.item_home_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderListBean1.RowsBean item) {
        helper.setText(R.id.tv_text1, "运单编号：" + item.getTransOrderId());
        helper.setText(R.id.tv_text2, "包裹数：" + item.getTransNum());
        helper.setText(R.id.tv_text3, "体积：");
        // Appending "" makes a null contact person show as the text null rather than passing null
        // to setText.
        helper.setText(R.id.tv_text4, item.getContactPerson() + "");
        // A null or empty phone becomes an empty string, so the clickable phone view shows nothing
        // instead of the text null.
        helper.setText(R.id.tv_text5, TextUtils.isEmpty(item.getContactPhone()) ? "" : item.getContactPhone());
        helper.setText(R.id.tv_text6, item.getContactAddress() + "");
        helper.addOnClickListener(R.id.tv_text5);

    }
}
