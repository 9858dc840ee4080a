/*
 * Shows a bottom-anchored dialog that lists selectable entries in a two-column grid and reports
 * choices through OnListener. Callers build it with Builder: each setList overload ends by copying
 * the items into the adapter, and the list's next layout triggers run, which caps the grid at
 * three quarters of the screen height. Tapping an item stores its position in pos, notifies
 * onSelected, flags that bean alone as chosen and hands the list back to the adapter so the check
 * icons follow. The confirm view then passes pos to onConfirm and the cancel view calls onCancel,
 * each with the dialog.
 */
package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppAdapter;
import com.nordevex.ysproject.http.response.PublicCarInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 自定义底部弹窗
 */
public class MyBottomDialog1 {

    /**
     * Serves as its own item-click, view-click, layout-change and Runnable listener, so the
     * constructor wires every view straight to this.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener,
            View.OnLayoutChangeListener,Runnable  {

        private RecyclerView mRecyclerView;
        private MyBottomDialogAdapter mAdapter;
        private OnListener mListener;
        /**
         * Null until a setList overload runs; holds the same bean objects the caller supplied, so
         * the isxz flags written in onItemClick land on those objects.
         */
        private List<PublicCarInfoBean.DataBean> lists;
        private final AppCompatTextView tv_qx,tv_qd;

        /**
         * Position of the last tapped item; it stays 0 until a tap, so confirming with no tap
         * reports position 0.
         */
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
            // Taps on rows come back through onItemClick.
            mAdapter.setOnItemClickListener(this);

            // 2列
            GridLayoutManager centerLayoutManager = new GridLayoutManager(getContext(),2);
            mRecyclerView.setLayoutManager(centerLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * Resolves each string resource through getString and passes the texts on to the String
         * overload; two ids give two beans whose labels are the resolved texts.
         */
        public Builder setList(@StringRes int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data.toArray(new String[0]));
        }

        public Builder setList(String... data) {
            // Each text becomes the label of a bean, the type the rows bind.
            List<PublicCarInfoBean.DataBean> beans = new ArrayList<>(data.length);
            for (String text : data) {
                PublicCarInfoBean.DataBean bean = new PublicCarInfoBean.DataBean();
                bean.setDictLabel(text);
                beans.add(bean);
            }
            return setList(beans);
        }

        /**
         * Every overload ends here. The raw List is copied unchecked into a fresh lists, so its
         * elements must be PublicCarInfoBean.DataBean for the adapter and onItemClick to use them,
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
            // Kept for onClick, which hands it to onConfirm.
            pos = position;
            if (mListener != null) {
                // Runs before the loop below, so the bean passed on still carries its previous
                // isxz value.
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
            // Leaves exactly one bean flagged: tapping position 2 of four items sets indices 0, 1
            // and 3 to false and index 2 to true.
            for (int i=0;i<lists.size();i++){

                if (position==i){
                    lists.get(i).setIsxz(true);
                }else {
                    lists.get(i).setIsxz(false);
                }

            }
            // Gives the updated list back to the adapter so the rows can show the new flags.
            mAdapter.setData(lists);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Buttons are told apart by view id; with no listener set, neither button does
            // anything, and nothing here closes the dialog.
            if (viewId==R.id.tv_qd){
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), pos);
                }
            } else if (viewId==R.id.tv_qx){
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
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

            // Divides before multiplying, so the cap rounds down: a 1921-pixel screen gives 1921 /
            // 4 = 480, times 3 = 1440.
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
            extends AppAdapter<PublicCarInfoBean.DataBean> {

        public MyBottomDialogAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public MyBottomDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyBottomDialogAdapter.ViewHolder();
        }

        /**
         * Inflates menu_item1 and binds a check icon, the label and the remark of one bean.
         */
        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView mTextView;
            private final TextView mTextView1;
            private final View mLineView;

            ViewHolder() {
                super(R.layout.menu_item1);
                mTextView = findViewById(R.id.tv_menu_text);
                mTextView1 = findViewById(R.id.tv_menu_text1);
                mLineView = findViewById(R.id.v_menu_line);
            }

            @Override
            public void onBindView(int position) {

                // The icon follows the isxz flag set in onItemClick: check_on for the chosen bean
                // and check_off for all others.
                if (getItem(position).getIsxz()==true){
                    Drawable checkIcon = getResources().getDrawable(R.mipmap.check_on);
                    //  调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                    mTextView.setCompoundDrawablesWithIntrinsicBounds(checkIcon, null, null, null);
                }else {
                    Drawable checkIcon = getResources().getDrawable(R.mipmap.check_off);
                    //  调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                    mTextView.setCompoundDrawablesWithIntrinsicBounds(checkIcon, null, null, null);
                }
                mTextView.setText(getItem(position).getDictLabel());
                // Beans made by setList(String...) set only the label, so the remark is left at
                // whatever the bean holds by default.
                mTextView1.setText(getItem(position).getRemark());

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
        void onSelected(BaseDialog dialog, int position, PublicCarInfoBean.DataBean data);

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
