/*
 * Shows a bottom-anchored dialog for choosing a fleet entry from a list laid out by
 * PickerLayoutManager, and reports the result through OnListener. Builder's setList overloads copy
 * the items into the adapter and arm a one-shot layout listener whose run caps the list at three
 * quarters of the screen height. Tapping a row calls onSelected and flags that bean alone as
 * chosen. The confirm view reports the layout manager's picked position rather than the tapped
 * one, and the cancel view calls onCancel.
 */
package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppAdapter;
import com.nordevex.ysproject.http.response.CheDuiListBean;
import com.nordevex.ysproject.manager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 底部弹窗（选择车队）
 */
public class MyBottomDialog2 {

    /**
     * Serves as its own item-click, view-click, layout-change, Runnable and picker listener, so
     * the constructor wires every view straight to this.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener,
            View.OnLayoutChangeListener, Runnable, PickerLayoutManager.OnPickerListener {

        private RecyclerView mRecyclerView;
        private MyBottomDialogAdapter mAdapter;
        /**
         * Kept so onClick can ask it for the picked position.
         */
        private PickerLayoutManager mManager;
        private OnListener mListener;
        /**
         * Null until a setList overload runs; holds the same bean objects the caller supplied, so
         * the isxz flags written in onItemClick land on those objects.
         */
        private List<CheDuiListBean.RowsBean> lists;
        private final AppCompatTextView tv_qx,tv_qd;

        private int pos = 0;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.my_bottom_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            mRecyclerView = findViewById(R.id.recycler);

            tv_qx = findViewById(R.id.tv_qx);
            tv_qd = findViewById(R.id.tv_qd);
            tv_qx.setOnClickListener(this);
            tv_qd.setOnClickListener(this);

            mAdapter = new MyBottomDialogAdapter(getContext());
            mAdapter.setOnItemClickListener(this);

            // Built with the picker Builder's defaults; the same instance goes into mManager and
            // onto the RecyclerView.
            PickerLayoutManager pickerLayoutManager1 = new PickerLayoutManager.Builder(context)
                    .build();

            mManager = pickerLayoutManager1;

            mRecyclerView.setLayoutManager(pickerLayoutManager1);

            // Pick events arrive at onPicked.
            pickerLayoutManager1.setOnPickerListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * Resolves each string resource through getString and passes the texts on to the String
         * overload, which turns each one into a bean's fleet name.
         */
        public Builder setList(@StringRes int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data.toArray(new String[0]));
        }

        public Builder setList(String... data) {
            // Each text becomes the fleet name of a bean, the type the rows bind.
            List<CheDuiListBean.RowsBean> beans = new ArrayList<>(data.length);
            for (String text : data) {
                CheDuiListBean.RowsBean bean = new CheDuiListBean.RowsBean();
                bean.setFleetName(text);
                beans.add(bean);
            }
            return setList(beans);
        }

        /**
         * Every overload ends here. The raw List is copied unchecked into a fresh lists, so its
         * elements must be CheDuiListBean.RowsBean for the adapter and onItemClick to use them,
         * and a later call replaces the earlier items.
         */
        public Builder setList(List data) {
            lists = new ArrayList<>();
            lists.clear();
            lists.addAll(data);
            mAdapter.setData(lists);

            // Arms a one-shot listener so the height cap in run is applied once the new rows have
            // been laid out.
            mRecyclerView.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * 设置点击监听
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            pos = position;
            if (mListener != null) {
                // Runs before the loop below, so the bean passed on still carries its previous
                // isxz value.
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
            // Leaves exactly one bean flagged: tapping position 1 of three items sets indices 0
            // and 2 to false and index 1 to true.
            for (int i=0;i<lists.size();i++){

                if (position==i){
                    lists.get(i).setIsxz(true);
                }else {
                    lists.get(i).setIsxz(false);
                }

            }
            mAdapter.setData(lists);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Buttons are told apart by view id; with no listener set, neither button does
            // anything, and nothing here closes the dialog.
            if (viewId==R.id.tv_qd){
                //得到当前选中的位置
                if (mListener != null) {
                    // Asks the layout manager for its picked position at the moment of the click,
                    // instead of using the last tapped position.
                    mListener.onConfirm(getDialog(), mManager.getPickedPosition());
                }
            } else if (viewId==R.id.tv_qx){
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        @Override
        public void onPicked(RecyclerView recyclerView, int position) {
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 移除 RecyclerView 的布局改变监听，不然会重复回调 onLayoutChange 和 post 方法
            mRecyclerView.removeOnLayoutChangeListener(this);
            // Deferring run until after this layout pass lets it read the height the RecyclerView
            // has just been given.
            post(this);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams recyclerParams = mRecyclerView.getLayoutParams();

            // Divides before multiplying, so the cap rounds down: a 2341-pixel screen gives 2341 /
            // 4 = 585, times 3 = 1755.
            int maxRecyclerHeight = getScreenHeight() / 4 * 3;
            // In each branch the params are rewritten only when their height differs, since
            // setLayoutParams requests another layout.
            if (mRecyclerView.getHeight() > maxRecyclerHeight) {
                // RecyclerView 最大只能显示屏幕四分之三的高度
                if (recyclerParams.height != maxRecyclerHeight) {
                    recyclerParams.height = maxRecyclerHeight;
                    mRecyclerView.setLayoutParams(recyclerParams);
                }
            } else {
                // 如果内容不足 RecyclerView 则使用 WrapContent
                if (recyclerParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    recyclerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRecyclerView.setLayoutParams(recyclerParams);
                }
            }
        }

        /**
         * 获取屏幕高度
         */
        private int getScreenHeight() {
            // Uses the full display height in pixels from the dialog's resources.
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            return dm.heightPixels;
        }
    }

    /**
     * RecyclerView 适配器实现
     */
    private final static class MyBottomDialogAdapter
            extends AppAdapter<CheDuiListBean.RowsBean> {

        public MyBottomDialogAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        /**
         * Inflates menu_item and binds the fleet name and divider of one bean.
         */
        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView mTextView;
            private final View mLineView;

            ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.tv_menu_text);
                mLineView = findViewById(R.id.v_menu_line);
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(getItem(position).getFleetName());

                // The divider is hidden under the last row and when there is only one row; every
                // other row shows it. With three items, rows 0 and 1 show it and row 2 hides it.
                if (position == 0) {
                    if (getItemCount() == 1) {
                        mLineView.setVisibility(View.GONE);
                    } else {
                        mLineView.setVisibility(View.VISIBLE);
                    }
                } else if (position == getItemCount() - 1) {
                    mLineView.setVisibility(View.GONE);
                } else {
                    mLineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Callback contract of the dialog; onCancel has an empty default, while onSelected and
     * onConfirm must be implemented.
     */
    public interface OnListener<T> {

        /**
         * 选择条目时回调
         *
         * @param dialog   对话框
         * @param position 条目位置
         * @param data     条目数据
         */
        void onSelected(BaseDialog dialog, int position, CheDuiListBean.RowsBean data);

        /**
         * 点击取消回调
         */
        default void onCancel(BaseDialog dialog) {}

        /**
         * 点击确定回调
         */
        void onConfirm(BaseDialog dialog, int pos);
    }
}
