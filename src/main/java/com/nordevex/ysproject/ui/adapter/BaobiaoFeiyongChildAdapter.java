/*
 * Child adapter for the nested lists of BaobiaoFeiyongAdapter, inflating
 * item_baobiao_feiyong_child for each String entry; convert binds nothing, so every row shows the
 * layout exactly as inflated.
 */
package com.nordevex.ysproject.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevex.ysproject.R;

public class BaobiaoFeiyongChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    public BaobiaoFeiyongChildAdapter(Context context) {
        super(R.layout.item_baobiao_feiyong_child);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
