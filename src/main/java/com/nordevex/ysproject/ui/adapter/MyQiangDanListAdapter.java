/*
 * Binds order rows (NewAllOrderBean.RowsBean) into item_qiangdan_list through BaseQuickAdapter's
 * convert callback, filling the order number, sender and contact details and one action button.
 * The pos string, set with setPos before the list is refreshed, picks the button mode: "0" shows
 * the grab-order button on every row, and any other value shows the scan button only on rows whose
 * status matches. The host handles clicks on tv_next through the adapter's child-click listener.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.NewAllOrderBean;

public final class MyQiangDanListAdapter extends BaseQuickAdapter<NewAllOrderBean.RowsBean, BaseViewHolder> {
    private Context context;
    /**
     * Mode flag compared with equals in convert, so it must stay non-null; a new value reaches
     * only rows bound after it is set, so callers refresh the list after setPos.
     */
    private String pos = "0";

    public void setPos(String pos) {
        this.pos = pos;
    }

    private RecyclerView recyclerView1;

    public MyQiangDanListAdapter(Context context) {
        super(R.layout.item_qiangdan_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewAllOrderBean.RowsBean item) {
        helper.setText(R.id.tv_text1, "订单编号：" + item.getOrderSn());

        // Cleared on every bind so a recycled row never shows text from an earlier item.
        helper.setText(R.id.tv_text2, "");
        helper.setText(R.id.tv_text3, "");
        helper.setText(R.id.tv_text4, "");

        helper.setText(R.id.tv_text5, "" + item.getSendPerson());
        helper.setText(R.id.tv_text6, "" + item.getSendPhone());

        // The address parts are joined with no separator: province, then city, then area, then
        // street.
        helper.setText(R.id.tv_text7, item.getSendProvince() + item.getSendCity() + item.getSendArea() + item.getSendAddress());

        helper.setText(R.id.tv_text8, "" + item.getContactPerson());
        helper.setText(R.id.tv_text9, "联系电话：");
        // Both branches write tv_text10, so a null or empty phone blanks the field instead of
        // leaving an older value.
        if (item.getContactPhone() != null && !TextUtils.isEmpty(item.getContactPhone())) {
            helper.setText(R.id.tv_text10, "" + item.getContactPhone());
        } else {
            helper.setText(R.id.tv_text10, "");
        }
        helper.setText(R.id.tv_text11, item.getContactProvince() + item.getContactCity() + item.getContactArea() + item.getContactAddress());
        if (pos.equals("0")) {
            helper.setText(R.id.tv_next, "抢单");
            helper.setVisible(R.id.tv_next, true);
        } else {
            // Outside mode "0", the button shows only for order status 52 (set both ways, so a
            // reused row does not keep the previous order's state).
            helper.setVisible(R.id.tv_next, item.getOrderStatus() == 52);
            helper.setText(R.id.tv_next, "扫描揽货");
        }

        // Registered on every bind, so the row's current position is what reaches the child-click
        // listener.
        helper.addOnClickListener(R.id.tv_next);


    }
}
