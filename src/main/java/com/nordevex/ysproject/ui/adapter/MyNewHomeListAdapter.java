/*
 * Binds order summary rows into item_new_home_list1, using the adapter-wide type string to choose
 * whose name, phone and address to show. Each row also gets the order count, driver count and
 * purpose, and iv_dh is registered for child clicks. The type set through the constructor or
 * setType applies to every row, so refresh the list after a change for rows already drawn to pick
 * it up.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.HomeNewOrderListBean;

public final class MyNewHomeListAdapter extends BaseQuickAdapter<HomeNewOrderListBean.RowsBean, BaseViewHolder> {



    private Context context;

    private RecyclerView recyclerView1;
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public MyNewHomeListAdapter(Context context,String type) {
        super(R.layout.item_new_home_list1);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNewOrderListBean.RowsBean item) {
        // Type "1" shows the enterprise fields; every other value, including "2" and "3", shows
        // the customer fields.
        if (type.equals("1")){
            helper.setText(R.id.tv_text1, item.getEnterpriseName());
            helper.setText(R.id.tv_text2, item.getEnterprisePhone());
            helper.setText(R.id.tv_text3, item.getEnterpriseAddress());
        }else {
            helper.setText(R.id.tv_text1, item.getCustomerName());
            helper.setText(R.id.tv_text2, item.getCustomerPhone());
            helper.setText(R.id.tv_text3, item.getCustomerAddress());
        }

        // Types "2" and "3" hide ll_mdd with setVisible(false), which makes it INVISIBLE and keeps
        // its space, unlike setGone, which collapses it.
        if (type.equals("2")||type.equals("3")){
            helper.setVisible(R.id.ll_mdd, false);
        }else {
            helper.setVisible(R.id.ll_mdd, true);
        }
        helper.setText(R.id.tv_text4, item.getOrderNum()+"");
        helper.setText(R.id.tv_text5, item.getTransDriverNum()+"");
        // A null or empty purpose is shown as an empty string.
        helper.setText(R.id.tv_text6, !TextUtils.isEmpty(item.getPurposeName())?item.getPurposeName():"");

        helper.addOnClickListener(R.id.iv_dh);
    }
}
