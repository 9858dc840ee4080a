/*
 * Shows GridAlbumBean cells in item_img_sel3, either as the fixed up_img tile when isPick is true
 * or as the bean's file loaded through plain Glide. item_cimg is set gone on every bind, so no
 * cell shows it.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.bean.GridAlbumBean;

public class ImgAdapter extends BaseQuickAdapter<GridAlbumBean, BaseViewHolder> {
    private Context context;

    public ImgAdapter(Context context) {
        super(R.layout.item_img_sel3);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GridAlbumBean item) {
        ImageView imageView = helper.getView(R.id.image);
        helper.setGone(R.id.item_cimg, false);
        if (item.isPick()) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.up_img));
        } else {
            // Placeholder and error both show logo1, so a failed load looks the same as one still
            // pending. SIZE_ORIGINAL decodes at source size instead of view size.
            Glide.with(context)
                    .load(item.getFile())
                    .placeholder(R.mipmap.logo1)
                    .error(R.mipmap.logo1)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(imageView);
        }
    }
}
