/*
 * Inflates item_my_shebei_list for each String item and binds nothing, so every row shows only the
 * layout's static content.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;

public class MyShebeiListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public MyShebeiListAdapter(Context context) {
        super(R.layout.item_my_shebei_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
