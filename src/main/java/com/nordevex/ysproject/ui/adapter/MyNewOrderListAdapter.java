/*
 * Lists sub-orders from HomeNewOrderBean1 as item_home_list4 rows showing the id, a count in
 * tv_num, and a checkbox that mirrors the bean's getIscheck flag.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.HomeNewOrderBean1;

public final class MyNewOrderListAdapter extends BaseQuickAdapter<HomeNewOrderBean1, BaseViewHolder> {



    private Context context;

    private RecyclerView recyclerView1;
        private int size;
    private String type;

    public MyNewOrderListAdapter(Context context,String type) {
        super(R.layout.item_home_list4);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNewOrderBean1 item) {
        helper.setText(R.id.tv_text1, "子单号：" + item.getId());
        helper.setText(R.id.tv_num,item.getNum());
        // Both branches set the checkbox explicitly, so a recycled row never keeps the previous
        // item's state; to change the selection, update the bean and rebind.
        if (item.getIscheck()){
            helper.setChecked(R.id.cb_check,true);
        }else {
            helper.setChecked(R.id.cb_check,false);
        }
    }
}
