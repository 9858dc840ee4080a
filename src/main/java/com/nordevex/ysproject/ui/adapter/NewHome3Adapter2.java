/*
 * Binds dispatch entries to item_home3_list2 rows, showing the dispatch id, store ERP id, order
 * count and the contact's name, phone, customer and address. Five row buttons are registered for
 * child clicks on every bind. The host tells them apart by view id and row position in its
 * child-click listener.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.GetDispatchListByCarIdBean;

public final class NewHome3Adapter2 extends BaseQuickAdapter<GetDispatchListByCarIdBean.DataBean, BaseViewHolder> {
    private Context context;

    public void setTabselect(int tabselect) {
        this.tabselect = tabselect;
    }

    private int tabselect;

    public NewHome3Adapter2(Context context) {
        super(R.layout.item_home3_list2);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetDispatchListByCarIdBean.DataBean item) {
        helper.setText(R.id.item_txt1, "派车单号：" + item.getDispatchId());
        helper.setText(R.id.item_txt2, "" + item.getStoreErpId());
        helper.setText(R.id.item_txt3, "" + item.getOrdersNum());

        helper.setText(R.id.item_txt4, "" + item.getContactPerson());
        helper.setText(R.id.item_txt5, "" + item.getContactPhone());
        helper.setText(R.id.item_txt6, "" + item.getCustomerName());
        // The contact address parts are concatenated with no separator between them.
        helper.setText(R.id.item_txt7, item.getContactProvince() + item.getContactCity() + item.getContactArea() + item.getContactAddress());


        helper.addOnClickListener(R.id.item_qianshou).addOnClickListener(R.id.item_jushou)
                .addOnClickListener(R.id.item_yichang).addOnClickListener(R.id.item_daohang).addOnClickListener(R.id.item_mingxi);

    }
}
