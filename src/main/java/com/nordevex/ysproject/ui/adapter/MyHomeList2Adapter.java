/*
 * Binds load-plan rows into item_home_list2 with id, creation time, line and shipper name, and
 * styles the tv_text6 action button from the adapter-wide isfache flag. Because that flag is
 * shared, every row shows the same button state. After calling setIsfache, refresh the list so
 * rows already bound are drawn again.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.HomeOrderList2Bean;

public final class MyHomeList2Adapter extends BaseQuickAdapter<HomeOrderList2Bean.RowsBean, BaseViewHolder> {

    private Context context;

    private RecyclerView recyclerView1;
    /**
     * Defaults to "0", which selects the first button style until setIsfache is called.
     */
    private String isfache = "0";

    public void setIsfache(String isfache) {
        this.isfache = isfache;
    }

    public MyHomeList2Adapter(Context context) {
        super(R.layout.item_home_list2);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeOrderList2Bean.RowsBean item) {
        helper.setText(R.id.tv_text1, "配载编号：" + item.getId());
        helper.setText(R.id.tv_text2, "时间：" + item.getCreateTime());
        helper.setText(R.id.tv_text3, "线路：" + item.getLineName());

        // Null and empty names both fall back to the bare label, so the shipper line never shows
        // null.
        if (item.getEnterpriseName() != null && !(item.getEnterpriseName().equals(""))) {
            helper.setText(R.id.tv_text4, "发货商：" + item.getEnterpriseName() + "");
        } else {
            helper.setText(R.id.tv_text4, "发货商：");
        }

        helper.addOnClickListener(R.id.tv_text6);
        TextView  tv_text6 = helper.getView(R.id.tv_text6);
        // Only the exact string "0" selects the first background and label; any other value, such
        // as "1" or "", selects the second.
        if (isfache.equals("0")) {
            tv_text6.setBackground(context.getDrawable(R.drawable.shape_homecolor_shang_yuanjiao31));
            tv_text6.setText("去发车");
        }else {
            tv_text6.setBackground(context.getDrawable(R.drawable.shape_shangxiahui_yuanjiao_30));
            tv_text6.setText("已发车");
        }
    }
}
