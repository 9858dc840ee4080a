/*
 * Renders scanned SaoYiSaoBean entries into item_zxghome_list rows with waybill number, name,
 * phone and address. A leading icon sits on the first two labels, and a check image follows the
 * bean's getIsxz flag. The adapter only shows the selection state; to change it, update the bean
 * and then rebind the row.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.bean.SaoYiSaoBean;

public final class MyHomeListAdapter2 extends BaseQuickAdapter<SaoYiSaoBean, BaseViewHolder> {



    private Context context;

    private RecyclerView recyclerView1;

    public MyHomeListAdapter2(Context context) {
        super(R.layout.item_zxghome_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SaoYiSaoBean item) {
        helper.setText(R.id.tv_text1, "运单编号：" + item.getYdbh());
        TextView tv_text1 = helper.getView(R.id.tv_text1);
        Drawable check_on = context.getResources().getDrawable(R.mipmap.zxg_icon1);
        // setCompoundDrawablesWithIntrinsicBounds sizes the icon from the drawable itself, so no
        // setBounds call is needed before placing it left of the text.
        tv_text1.setCompoundDrawablesWithIntrinsicBounds(check_on, null, null, null);

        helper.setText(R.id.tv_text2, "姓名：" + item.getXm());
        TextView tv_text2 = helper.getView(R.id.tv_text2);
        Drawable check_on1 = context.getResources().getDrawable(R.mipmap.zxg_icon2);
        tv_text2.setCompoundDrawablesWithIntrinsicBounds(check_on1, null, null, null);


        helper.setText(R.id.tv_text3, "电话：" + item.getDh());
        helper.setText(R.id.tv_text4, "地址：" + item.getDz());
        ImageView iv_image1 = helper.getView(R.id.iv_image1);
        // Both branches set an image, so a recycled row never keeps the previous item's check
        // state.
        if (item.getIsxz() ) {
            iv_image1.setImageDrawable(context.getResources().getDrawable(R.mipmap.check_on1));
        } else {
            iv_image1.setImageDrawable(context.getResources().getDrawable(R.mipmap.check_off1));
        }

    }
}
