/*
 * Lists CheDuiListBean.RowsBean fleets in item_fleet_list, showing each fleet name and registering
 * item_bind for child clicks so the host handles the bind action for each row.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.response.CheDuiListBean;

public class FleetListAdapter extends BaseQuickAdapter<CheDuiListBean.RowsBean, BaseViewHolder> {
    private Context context;
    public FleetListAdapter(Context context) {
        super(R.layout.item_fleet_list);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheDuiListBean.RowsBean item) {
        // A null or empty fleet name shows the fixed fallback text instead of leaving the row
        // blank.
        helper.setText(R.id.item_name,TextUtils.isEmpty(item.getFleetName())?"未知":item.getFleetName());
        helper.addOnClickListener(R.id.item_bind);
    }
}
