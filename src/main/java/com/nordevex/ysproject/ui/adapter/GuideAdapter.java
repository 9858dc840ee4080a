/*
 * Shows one guide_item view per drawable resource id: onCreateViewHolder returns a holder that
 * inflates the layout, and onBindView sets the id at that position as its image.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppAdapter;

/**
 *    desc   : 引导页 Adapter
 */
public final class GuideAdapter extends AppAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView mImageView;

        private ViewHolder() {
            super(R.layout.guide_item);

            // The cast requires the root view of guide_item to be an ImageView; anything else
            // throws ClassCastException when a holder is created.
            mImageView = (ImageView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            mImageView.setImageResource(getItem(position));
        }
    }
}
