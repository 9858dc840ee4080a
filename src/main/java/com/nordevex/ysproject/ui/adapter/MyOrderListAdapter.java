/*
 * Binds order rows into item_order_list and, inside each row, builds a nested vertical list of
 * that order's waybills with a fresh MyOrderList2Adapter. convert copies the order's waybill list
 * and drops entries whose parent id is "0". The rest go to the nested adapter, whose row taps
 * start OrderDescActivity for the chosen waybill. Taps on the order number and on tv_textfz go to
 * the host as child clicks. The order's getIsdakai flag shows or hides the nested list, so
 * expanding a row means flipping that flag and rebinding.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.MyOrderListBean;
import com.nordevex.ysproject.ui.activity.OrderDescActivity;

import java.util.ArrayList;
import java.util.List;

public final class MyOrderListAdapter extends BaseQuickAdapter<MyOrderListBean.RowsBean, BaseViewHolder> {

    private Context context;
    /**
     * Both this field and recyclerView1 are overwritten on each bind, so they refer only to the
     * last row bound, not to any particular row.
     */
    private MyOrderList2Adapter myOrderList2Adapter;
    private RecyclerView recyclerView1;

    public MyOrderListAdapter(Context context) {
        super(R.layout.item_order_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderListBean.RowsBean item) {
        // Looked up on every bind because each row holds its own nested RecyclerView.
        recyclerView1 = helper.itemView.findViewById(R.id.recycler);

        helper.setText(R.id.tv_text11, item.getOrderSn() + "");
        helper.setText(R.id.tv_text2, item.getEnterpriseName() + "");
        helper.setText(R.id.tv_text3, "收件人：" + item.getContactPerson() + "");
        helper.setText(R.id.tv_text4, TextUtils.isEmpty(item.getContactPhone()) ? "" : item.getContactPhone());
        // Province, city, area and address are joined with no separator between them.
        helper.setText(R.id.tv_text5, "收货地址：" + item.getContactProvince() + item.getContactCity() + item.getContactArea()+item.getContactAddress() );
        helper.addOnClickListener(R.id.tv_text11);
        helper.addOnClickListener(R.id.tv_textfz);
        // The entries are copied into a new list, so the removals below leave the bean's own list
        // intact for later binds of this row.
        List<MyOrderListBean.RowsBean.TransOrderInfoListBean> list = new ArrayList<>();
        list.addAll(item.getTransOrderInfoList());
        // Drop entries whose parentId is "0"
        for (int i = 0; i < list.size(); i++) {
            // Stepping i back after a remove re-checks the element that shifted into slot i; with
            // parent ids "0", "0", "5", both zeros are dropped and "5" stays.
            if (list.get(i).getParentId().equals("0")){
                list.remove(i);
                i--;
            }
        }
        // A new layout manager and adapter are set on every bind, because a layout manager cannot
        // be attached to two RecyclerViews and the nested data differs per row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager);
        myOrderList2Adapter = new MyOrderList2Adapter(context);
        recyclerView1.setAdapter(myOrderList2Adapter);

        myOrderList2Adapter.setNewData(list);
        // The listener uses this bind's filtered list, so position indexes the same list the
        // nested adapter shows.
        myOrderList2Adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        Intent intent = new Intent(context, OrderDescActivity.class);
                        // The tapped waybill goes in, the bean OrderDescActivity reads.
                        intent.putExtra("list",list.get(position));
                        // The waybill id and a fixed "dd" value under the whear key are sent as
                        // separate extras alongside the bean.
                        intent.putExtra("id",list.get(position).getTransOrderId());
                        intent.putExtra("whear","dd");
                        context.startActivity(intent);
                        break;

                    default:
                        break;
                }
            }
        });

        // Set on every bind, so a recycled row takes the new order's visibility instead of keeping
        // the previous one.
        if (item.getIsdakai()){
            recyclerView1.setVisibility(View.VISIBLE);
        }else {
            recyclerView1.setVisibility(View.GONE);
        }

    }
}
