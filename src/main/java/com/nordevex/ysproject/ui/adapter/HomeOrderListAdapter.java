/*
 * Binds SubTransOrderListBean entries into item_home_list3 rows. Order id, box type and a volume
 * label go into text views with fixed prefixes, followed by contact person, phone and address.
 * Only tv_text5, which holds the phone, is registered for child clicks.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.MyOrderListBean1;

public final class HomeOrderListAdapter extends BaseQuickAdapter<MyOrderListBean1.RowsBean.SubTransOrderListBean, BaseViewHolder> {
    private Context context;
    private RecyclerView recyclerView1;
    public HomeOrderListAdapter(Context context) {
        super(R.layout.item_home_list3);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderListBean1.RowsBean.SubTransOrderListBean item) {
        helper.setText(R.id.tv_text1,"运单编号：" + item.getTransOrderId());
        // A null or empty box type leaves just the prefix rather than appending the text null.
        if(TextUtils.isEmpty(item.getBoxTypeName())){
            helper.setText(R.id.tv_text2,"规格：");
        }else {
            helper.setText(R.id.tv_text2,"规格：" + item.getBoxTypeName());
        }
        // Only the label is set; no value from the item follows it.
        helper.setText(R.id.tv_text3,"体积：");
        // Concatenation renders a null person or address as the text null, while a null or empty
        // phone becomes an empty string.
        helper.setText(R.id.tv_text4,"" + item.getContactPerson());
        helper.setText(R.id.tv_text5,TextUtils.isEmpty(item.getContactPhone())?"":item.getContactPhone());
        helper.setText(R.id.tv_text6,"" + item.getContactAddress());
        helper.addOnClickListener(R.id.tv_text5);
    }
}
