/*
 * Read-only counterpart of CarPicListAdapter on the same layout: each string goes to GlideApp
 * unwrapped, so it can be a URL as well as a path.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.glide.GlideApp;

public final class CarPicListAdapter1 extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    public CarPicListAdapter1(Context context) {
        super(R.layout.item_carpic_list);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_pic=helper.getView(R.id.iv_pic);
        GlideApp.with(context).load(item).into(iv_pic);
        // iv_del is made invisible on every bind, so no row offers deletion, while the layout
        // still keeps its space.
        helper.setVisible(R.id.iv_del,false);
    }
}
