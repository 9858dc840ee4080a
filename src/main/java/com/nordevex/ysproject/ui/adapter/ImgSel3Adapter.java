/*
 * Same grid cells as ImgAdapter, except that beans other than the picker tile load their file path
 * through GlideApp and show item_cimg. item_cimg is registered for child clicks, so the host can
 * act on that image.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.bean.GridAlbumBean;
import com.nordevex.ysproject.http.glide.GlideApp;

import java.io.File;

public class ImgSel3Adapter extends BaseQuickAdapter<GridAlbumBean, BaseViewHolder> {
    private Context context;

    public ImgSel3Adapter(Context context) {
        super(R.layout.item_img_sel3);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GridAlbumBean item) {
        ImageView imageView = helper.getView(R.id.image);
        ImageView item_cimg = helper.getView(R.id.item_cimg);
        // item_cimg visibility is set in both branches because cells are recycled; a picker tile
        // reusing a photo cell would otherwise keep the icon visible.
        if (item.isPick()) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.up_img));
            item_cimg.setVisibility(View.GONE);
        } else {
            GlideApp.with(context)
                    .load(new File(item.getFile()))
                    .into(imageView);
            item_cimg.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.item_cimg);
    }
}
