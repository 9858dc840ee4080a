/*
 * Draws a vertical timeline of order tracking records, giving each row an icon, a connector image,
 * a time, a node and a description. The list passed to the constructor must hold the adapter's
 * data, because each row's createTime is compared with that list's last entry. The type string,
 * set by settype before binding, selects the style. "0" is a trace whose descriptions may embed an
 * image path after a marker; other values show a temperature reading.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.glide.GlideApp;
import com.nordevex.ysproject.http.response.OrderDescJDBean;

import java.util.List;

public final class OrderDescList2Adapter extends BaseQuickAdapter<OrderDescJDBean.DataBean, BaseViewHolder> {
    private Context context;
    /**
     * Read only to find the final record; every row whose createTime equals the last entry's hides
     * its connector.
     */
    private List<OrderDescJDBean.DataBean> list2;

    public OrderDescList2Adapter(Context context, List<OrderDescJDBean.DataBean> list2) {
        super(R.layout.item_order_desclist2);
        this.context = context;
        this.list2 = list2;
    }

    private String type;

    public void settype(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDescJDBean.DataBean item) {
        ImageView xuxian = helper.getView(R.id.iv_xiaxuxian);
        ImageView iv_pic = helper.getView(R.id.iv_pic);
        ImageView iv_img = helper.getView(R.id.tv_text4);

        // For times t1, t2 and t3, only the t3 row hides its connector line; INVISIBLE keeps the
        // space, so row height stays the same.
        if (list2.get(list2.size() - 1).getCreateTime().equals(item.getCreateTime())) {
            xuxian.setVisibility(View.INVISIBLE);
        } else {
            xuxian.setVisibility(View.VISIBLE);
        }

        if (type.equals("0")) {

            GlideApp.with(context).load(R.mipmap.huoche_icon).into(iv_pic);
            GlideApp.with(context).load(R.mipmap.xuxian_icon).into(xuxian);
            helper.setText(R.id.tv_text1, "" + item.getCreateTime());
            helper.setText(R.id.tv_text2, "" + (TextUtils.isEmpty(item.getNode()) ? "" : item.getNode()));
            if (!TextUtils.isEmpty(item.getDescribes())) {
                // A description such as "text代签凭证:path" splits at the marker. The part before it
                // goes to tv_text3, and the part after it is loaded as an image into the tv_text4
                // ImageView.
                if (item.getDescribes().contains("代签凭证:")) {
                    String[] split = item.getDescribes().split("代签凭证:");
                    Log.i("代签凭证", "convert: " + split[0] + "---------" + split[1]);
                    helper.setText(R.id.tv_text3, "" + split[0]);
                    iv_img.setVisibility(View.VISIBLE);
                    GlideApp.with(context).load(split[1]).into(iv_img);
                } else {
                    // Hidden when no marker is present, so a recycled row does not keep a picture
                    // from an earlier record.
                    iv_img.setVisibility(View.GONE);
                    helper.setText(R.id.tv_text3, "" + (TextUtils.isEmpty(item.getDescribes()) ? "" : item.getDescribes()));
                }
            } else {
                helper.setText(R.id.tv_text3, "");
            }

        } else {
            GlideApp.with(context).load(R.mipmap.weidu_icon).into(iv_pic);
            GlideApp.with(context).load(R.mipmap.xuxian1_icon).into(xuxian);
            helper.setText(R.id.tv_text1, "" + item.getCreateTime());
            helper.setText(R.id.tv_text2, "" + item.getNode());
            // The temperature is appended after a label and followed by a degree sign.
            helper.setText(R.id.tv_text3, "当前温度：" + item.getTemperature() + "°");
        }
    }
}
