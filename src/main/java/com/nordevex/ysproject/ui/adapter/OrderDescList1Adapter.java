/*
 * Shows one product line per row: an image loaded with Glide, then the unit, quantity and name,
 * each after a fixed label.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.glide.GlideApp;
import com.nordevex.ysproject.http.response.OrderDescCPBean;

public final class OrderDescList1Adapter extends BaseQuickAdapter<OrderDescCPBean.RowsBean, BaseViewHolder> {
    private Context context;

    public OrderDescList1Adapter(Context context) {
        super(R.layout.item_order_desclist1);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDescCPBean.RowsBean item) {
        ImageView iv_pic = helper.getView(R.id.iv_pic1);
        // Glide loads with the adapter's context, and moren_icon replaces any image that fails to
        // load.
        GlideApp.with(context).load(item.getProductPic()).error(R.mipmap.moren_icon)
                .into(iv_pic);

        // A null or empty unit shows only the label, so the word null never appears; the name
        // below follows the same rule.
        if (TextUtils.isEmpty(item.getProductUnit())) {
            helper.setText(R.id.tv_text1, "药品规格：");
        } else {
            helper.setText(R.id.tv_text1, "药品规格：" + item.getProductUnit());
        }
        helper.setText(R.id.tv_text2, "药品数量：" + item.getNum());
        if (TextUtils.isEmpty(item.getProductName())) {
            helper.setText(R.id.tv_text3, "药品名称：");
        } else {
            helper.setText(R.id.tv_text3, "药品名称：" + item.getProductName());
        }


    }
}
