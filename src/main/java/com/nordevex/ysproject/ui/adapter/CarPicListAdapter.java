/*
 * Shows a thumbnail for each string in item_carpic_list. It registers iv_del for child clicks, so
 * the host's item child click listener receives delete taps with the row position.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.http.glide.GlideApp;

import java.io.File;

public final class CarPicListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    public CarPicListAdapter(Context context) {
        super(R.layout.item_carpic_list);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_pic=helper.getView(R.id.iv_pic);
        // Each item is wrapped in a File, so it must be a local filesystem path; a remote URL
        // would not resolve this way.
        GlideApp.with(context)
                .load(new File(item))
                .into(iv_pic);
        helper.addOnClickListener(R.id.iv_del);
    }
}
