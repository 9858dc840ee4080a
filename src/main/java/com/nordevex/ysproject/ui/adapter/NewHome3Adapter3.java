/*
 * Binds paged dispatch rows (GetDispatchListByCarIdBean3.RowsBean) to item_home3_list3 as
 * read-only text. The fields are the dispatch id, store ERP id, enterprise, weight in T, volume in
 * m³, car number, four order counts, and the send and accept times. No child clicks are
 * registered.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.GetDispatchListByCarIdBean3;

public final class NewHome3Adapter3 extends BaseQuickAdapter<GetDispatchListByCarIdBean3.RowsBean, BaseViewHolder> {
    private Context context;

    public void setTabselect(int tabselect) {
        this.tabselect = tabselect;
    }

    private int tabselect;

    public NewHome3Adapter3(Context context) {
        super(R.layout.item_home3_list3);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetDispatchListByCarIdBean3.RowsBean item) {
        helper.setText(R.id.item_txt1, "派车单号：" + item.getDispatchId());
        helper.setText(R.id.item_txt2, "" + item.getStoreErpId());
        helper.setText(R.id.item_txt3, "" + item.getEnterpriseName());
        helper.setText(R.id.item_txt4, "" + item.getSumWeight() + "T");
        helper.setText(R.id.item_txt5, "" + item.getSumVolumn() + "m³");
        helper.setText(R.id.item_txt6, "" + item.getCarNumber());
        helper.setText(R.id.item_txt7, "" + item.getOrdersNum());
        helper.setText(R.id.item_txt8, "" + item.getAcceptNum());
        helper.setText(R.id.item_txt9, "" + item.getRejectNum());
        helper.setText(R.id.item_txt10, "" + item.getErrorNum());

        // TextUtils.isEmpty treats null and "" alike, so a missing send or accept time shows blank
        // instead of the word null.
        helper.setText(R.id.item_txt11, "" + (TextUtils.isEmpty(item.getSendTime()) ? "" : item.getSendTime()));
        helper.setText(R.id.item_txt12, "" + (TextUtils.isEmpty(item.getAcceptTime()) ? "" : item.getAcceptTime()));


    }
}
