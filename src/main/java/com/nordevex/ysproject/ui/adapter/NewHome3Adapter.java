/*
 * Binds dispatch entries (GetDispatchListByCarIdBean.DataBean) to item_home3_list rows: dispatch
 * id, volume, weight, order counts, sender and creation time. The tabselect value, set with
 * setTabselect before refreshing, switches each row between two action sections. Tab 0 shows
 * item_ll_daijiedan with item_jiedan and item_jujue. Any other tab shows item_ll_daizhuanghuo with
 * item_daohang and item_zhuangchewancheng. Only the visible section's buttons are registered for
 * child clicks.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.GetDispatchListByCarIdBean;

public final class NewHome3Adapter extends BaseQuickAdapter<GetDispatchListByCarIdBean.DataBean, BaseViewHolder> {
    private Context context;

    public void setTabselect(int tabselect) {
        this.tabselect = tabselect;
    }

    /**
     * Defaults to 0, so rows bound before any setTabselect call use the first section.
     */
    private int tabselect;

    public NewHome3Adapter(Context context) {
        super(R.layout.item_home3_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetDispatchListByCarIdBean.DataBean item) {
        helper.setText(R.id.item_txt1, "派车单号：" + item.getDispatchId());
        helper.setText(R.id.item_txt2, item.getSumVolumn() + "m³");
        helper.setText(R.id.item_txt3, "" + item.getOrderNum());
        helper.setText(R.id.item_txt4, item.getSumWeight() + "T");

        // Counts the non-empty entries of the comma-separated store order list. For example,
        // "a,,b" gives 2. String.split drops trailing empty strings, so "a,b," also gives 2, and
        // "" gives 0.
        int orderNum = 0;
        String[] split = item.getStoreOrderList().split(",");
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i])) {
                orderNum++;
            }
        }

        helper.setText(R.id.item_txt5, "" + orderNum);
        helper.setText(R.id.item_txt6, "" + item.getSendPerson());
        helper.setText(R.id.item_txt7, "" + item.getSendPhone());
        helper.setText(R.id.item_txt8, item.getSendProvince() + item.getSendCity() + item.getSendArea() + item.getSendAddress());
        helper.setText(R.id.item_txt9, "" + item.getCreateTime());

        if (tabselect == 0) {
            helper.setGone(R.id.item_ll_daijiedan, true);
            helper.setGone(R.id.item_ll_daizhuanghuo, false);

            helper.addOnClickListener(R.id.item_jiedan).addOnClickListener(R.id.item_jujue);
        } else {
            helper.setGone(R.id.item_ll_daijiedan, false);
            helper.setGone(R.id.item_ll_daizhuanghuo, true);

            helper.addOnClickListener(R.id.item_daohang).addOnClickListener(R.id.item_zhuangchewancheng);
        }
    }
}
