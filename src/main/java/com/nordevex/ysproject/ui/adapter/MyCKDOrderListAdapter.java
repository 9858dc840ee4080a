/*
 * Renders MyYDOrderListBean.RowsBean orders in item_order_list, each with a nested vertical list
 * of its non-null sub orders shown by a new MyCKDOrderList2Adapter on every bind. The header shows
 * order id, enterprise, recipient, phone and address, and tv_text11 and tv_textfz are registered
 * for child clicks on this adapter. A tap on a sub row's ll_item opens OrderDescActivity with that
 * sub order, its id and a fixed source tag. The bean's isdakai flag decides whether the nested
 * list is shown.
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
import com.nordevex.ysproject.http.response.MyYDOrderListBean;
import com.nordevex.ysproject.ui.activity.OrderDescActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MyCKDOrderListAdapter extends BaseQuickAdapter<MyYDOrderListBean.RowsBean, BaseViewHolder> {
    private Context context;
    private RecyclerView recyclerView1;
    public MyCKDOrderListAdapter(Context context) {
        super(R.layout.item_order_list);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyYDOrderListBean.RowsBean item) {
        // The field is overwritten on every bind and is only used within this call.
        recyclerView1= helper.itemView.findViewById(R.id.recycler);
        helper.setText(R.id.tv_text111,"运单号：");
        // A null id shows an empty string rather than the text null.
        if (item.getTransOrderId()!=null){
            helper.setText(R.id.tv_text11, item.getTransOrderId()+"");
        }else {
            helper.setText(R.id.tv_text11, "");
        }
        helper.setText(R.id.tv_text2,"" + item.getEnterpriseName());
        helper.setText(R.id.tv_text3,"收件人：" + item.getContactPerson());
        helper.setText(R.id.tv_text4,TextUtils.isEmpty(item.getContactPhone())?"":item.getContactPhone());
        helper.setText(R.id.tv_text5,"收货地址：" + item.getContactAddress());
        helper.addOnClickListener(R.id.tv_text11);
        helper.addOnClickListener(R.id.tv_textfz);
        // list stays with the click listener while list1, a copy of it, becomes the child
        // adapter's data, so a child position indexes the same sub order in both.
        List<MyYDOrderListBean.RowsBean.SubTransOrderListBean> list=new ArrayList<>();
        List<MyYDOrderListBean.RowsBean.SubTransOrderListBean> list1=new ArrayList<>();
        if (item.getSubTransOrderList()!=null){
            for (int i = 0; i < item.getSubTransOrderList().size(); i++) {
                // Null entries are skipped: sub orders [a, null, b] become child rows a and b at
                // positions 0 and 1.
                if (item.getSubTransOrderList().get(i)!=null)list.add(item.getSubTransOrderList().get(i));
            }
            list1.addAll(list);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager);
        MyCKDOrderList2Adapter ckdOrderList2Adapter=new MyCKDOrderList2Adapter(context);
        recyclerView1.setAdapter(ckdOrderList2Adapter);
        ckdOrderList2Adapter.setNewData(list1);
        // The listener captures this row's list, so positions refer to the row it was built for
        // even after the field above changes.
        ckdOrderList2Adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.ll_item){
                    Intent intent=new Intent(context, OrderDescActivity.class);
                    intent.putExtra("list",list.get(position));
                    // The id is cast to Serializable to select that putExtra overload.
                    intent.putExtra("id",(Serializable) list.get(position).getTransOrderId());
                    intent.putExtra("whear","ckd");
                    context.startActivity(intent);
                }
            }
        });
        // Expansion is read from the bean on each bind, so it survives view recycling as long as
        // the bean holds it.
        if(item.getIsdakai()){
            recyclerView1.setVisibility(View.VISIBLE);
        }else {
            recyclerView1.setVisibility(View.GONE);
        }
    }
}
