/*
 * Renders item_my_shenpi_list rows whose look is fixed by a type chosen at construction. Types 0,
 * 1 and 2 each set an icon and a title, show one of three detail sections and hide the other two.
 * The String item is not read, so all rows in one adapter look the same.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;

public class MyShenpiListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    /**
     * Fixed for the adapter's life; a value outside 0 to 2 leaves the icon, title and sections as
     * the layout defines them.
     */
    private int type;

    public MyShenpiListAdapter(Context context, int type) {
        super(R.layout.item_my_shenpi_list);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView itemImg = helper.getView(R.id.item_img);
        if (type == 0) {
            itemImg.setImageResource(R.mipmap.shenpi_item_icon1);
            helper.setText(R.id.item_name, "费用申请");
            // In setGone, true makes the view visible and false removes it from the layout, so
            // exactly one section shows.
            helper.setGone(R.id.item_ll_feiyong, true);
            helper.setGone(R.id.item_ll_yongche, false);
            helper.setGone(R.id.item_ll_xiujia, false);

        } else if (type == 1) {
            itemImg.setImageResource(R.mipmap.shenpi_item_icon2);
            helper.setText(R.id.item_name, "用车申请");
            helper.setGone(R.id.item_ll_feiyong, false);
            helper.setGone(R.id.item_ll_yongche, true);
            helper.setGone(R.id.item_ll_xiujia, false);

        } else if (type == 2) {
            itemImg.setImageResource(R.mipmap.shenpi_item_icon3);
            helper.setText(R.id.item_name, "休假申请");
            helper.setGone(R.id.item_ll_feiyong, false);
            helper.setGone(R.id.item_ll_yongche, false);
            helper.setGone(R.id.item_ll_xiujia, true);
        }

    }
}
