/*
 * Adapter base that keeps a list reference and reports its size as the item count. Subclasses bind
 * the views and read rows through getItem.
 */
package com.nordevex.ysproject.app;

import android.content.Context;

import com.hjq.base.BaseAdapter;

import java.util.List;

/**
 *    desc   : RecyclerView 适配器业务基类（持有数据列表）
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private List<T> mDataSet;

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so nothing is shown.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * 设置新的数据
     */
    public void setData(List<T> data) {
        // The list is stored by reference, not copied; later changes to it are shown only after
        // another notify.
        mDataSet = data;
        notifyDataSetChanged();
    }

    /**
     * 获取某个位置上的数据
     */
    public T getItem(int position) {
        return mDataSet.get(position);
    }
}
