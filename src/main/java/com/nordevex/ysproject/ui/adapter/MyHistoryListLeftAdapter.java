/*
 * Fills a list of trajectory points, giving each one an item_left row that shows its time; the row
 * background is set to white on every bind.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.GetCarTrajectoryListByDeviceNoBean;

public class MyHistoryListLeftAdapter extends BaseQuickAdapter<GetCarTrajectoryListByDeviceNoBean.DataBean.TrajectoryListBean, BaseViewHolder> {


    private Context context;

    public MyHistoryListLeftAdapter(Context context) {
        super(R.layout.item_left);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCarTrajectoryListByDeviceNoBean.DataBean.TrajectoryListBean item) {
        // A recycled row keeps whatever background it was last given, so setting white on each
        // bind keeps every row the same.
        helper.setBackgroundRes(R.id.ll_bg, R.color.white);
        helper.setText(R.id.item_date, item.getTime() + "");

    }
}
