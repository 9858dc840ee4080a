/*
 * Shows image_preview_item views for a list of image strings. Each holder treats its root view as
 * a PhotoView, and onBindView loads the string at its position through GlideApp into it.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppAdapter;
import com.nordevex.ysproject.http.glide.GlideApp;

/**
 *    desc   : 图片预览 Adapter
 */
public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final PhotoView mPhotoView;

        private ViewHolder() {
            super(R.layout.image_preview_item);

            // The cast requires the root view of image_preview_item to be a PhotoView, which
            // displays the loaded image with zoom.
            mPhotoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // 加载和显示图片
            GlideApp.with(getContext())
                    .load(getItem(position))
                    .into(mPhotoView);
        }
    }
}
