/*
 * Lists plain strings in status_item rows on the app's own AppAdapter base. onCreateViewHolder
 * builds an inner ViewHolder that passes the layout to its base and caches the TextView once. Each
 * bind then sets that view's text from getItem(position). The holder is an inner class so that it
 * can reach the adapter's getItem.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppAdapter;

public final class StatusAdapter extends AppAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @Override
    public StatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTextView;

        private ViewHolder() {
            super(R.layout.status_item);
            mTextView = findViewById(R.id.tv_status_text);
        }

        @Override
        public void onBindView(int position) {
            mTextView.setText(getItem(position));
        }
    }
}
