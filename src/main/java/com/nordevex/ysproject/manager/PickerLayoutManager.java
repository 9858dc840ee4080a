/*
 * A vertical LinearLayoutManager turned into a wheel picker: onMeasure sizes the list to MAX_ITEM
 * rows of the first item's height and pads top and bottom so the end rows can reach the middle,
 * and a LinearSnapHelper snaps the nearest row to the centre. When scrolling stops, the centred
 * row's adapter position goes to the OnPickerListener. The RecyclerView reference is held only
 * between attach and detach, and instances come from the Builder.
 */
package com.nordevex.ysproject.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 选择器布局管理器：竖直列表固定显示奇数个条目，停在中间的条目就是选中项
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    /** 显示的条目个数 */
    private static final int MAX_ITEM = 3;

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();

    private RecyclerView mRecyclerView;
    private OnPickerListener mListener;

    private PickerLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        mRecyclerView = recyclerView;
        // 上下留出空白，第一条和最后一条也能滚到中间
        mRecyclerView.setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        mSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    /**
     * Auto-measure is off so that RecyclerView calls this manager's onMeasure override instead of
     * measuring through a layout pass.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items there is no row to take a height from, and before attach there is no view
        // to pad, so the default measuring is used.
        if (getItemCount() == 0 || mRecyclerView == null) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // 以第一条的高度为准，列表高度 = 条目高度 × 显示个数
        View child = recycler.getViewForPosition(0);
        measureChildWithMargins(child, 0, 0);
        int itemHeight = getDecoratedMeasuredHeight(child);
        recycler.recycleView(child);

        // MAX_ITEM / 2 is integer division: 3 / 2 = 1, so with 40px rows the padding is 40px top
        // and bottom and the height below is 120px, which lets row 0 sit in the middle slot.
        int padding = itemHeight * (MAX_ITEM / 2);
        // Skipped when the padding already matches, so repeated measure passes leave it alone.
        if (mRecyclerView.getPaddingTop() != padding || mRecyclerView.getPaddingBottom() != padding) {
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), padding, mRecyclerView.getPaddingRight(), padding);
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(width, itemHeight * MAX_ITEM);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null) {
            mListener.onPicked(mRecyclerView, getPickedPosition());
        }
    }

    /**
     * 当前停在中间的条目位置
     */
    public int getPickedPosition() {
        // Returns 0 when no view can snap, such as in an empty list, so an empty picker reports
        // position 0.
        View view = mSnapHelper.findSnapView(this);
        if (view == null) {
            return 0;
        }
        return getPosition(view);
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    public static final class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(mContext);
        }
    }

    public interface OnPickerListener {

        /**
         * 选中的条目改变了
         */
        void onPicked(RecyclerView recyclerView, int position);
    }
}
