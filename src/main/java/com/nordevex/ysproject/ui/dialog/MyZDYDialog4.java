/*
 * Builds a centered dialog with two title texts, confirm and cancel buttons, a close icon and a
 * single-choice list of TestBean rows, and opens with the bottom animation style. The constructor
 * inflates the layout, routes the three buttons to onClick and creates the list adapter, with the
 * Builder as its item-click listener. Confirm calls the listener's onConfirm, while cancel and
 * close both call onCancel. A row click reports the position and item to the listener first. It
 * then flags only that row as selected in the shared list and passes the list back to the adapter,
 * which colors the selected row and hides the divider under the last row. The adapter, list and
 * listener are static fields of the outer class and are shared by all Builder instances.
 */
package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppAdapter;
import com.nordevex.ysproject.bean.TestBean;
import com.nordevex.ysproject.http.request.BoxInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : 自定义款式的弹窗
 */
public class MyZDYDialog4 {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        /**
         * Cancel button; a tap on it ends in the listener's onCancel.
         */
        private final AppCompatTextView tv_qx;
        /**
         * Confirm button; a tap on it ends in the listener's onConfirm.
         */
        private final AppCompatTextView tv_qd;
        private final ImageView iv_close;
        /**
         * Index of the last clicked row, written on each item click; it is 0 until a row is
         * clicked.
         */
        private int pos=0;
        /**
         * Title views that settitles fills.
         */
        private final TextView tv_text1;
        private final TextView tv_text2;

        public Builder(Context context) {
            super(context);

            // The layout is set first because every findViewById lookup below expects the views of
            // this layout.
            setContentView(R.layout.my_zdy_dialog4);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.CENTER);

            tv_qx = findViewById(R.id.tv_qx);
            tv_qd = findViewById(R.id.tv_qd);
            iv_close = findViewById(R.id.iv_close);

            // All three buttons share this builder as their click listener, and onClick tells them
            // apart by view ID.
            tv_qx.setOnClickListener(this);
            tv_qd.setOnClickListener(this);
            iv_close.setOnClickListener(this);



            // Assigning the static adapter here replaces any adapter an earlier Builder created.
            // Registering this builder sends row taps to onItemClick.
            mAdapter = new MyBottomDialogAdapter(getContext());
            mAdapter.setOnItemClickListener(this);

            tv_text1 = findViewById(R.id.tv_text1);
            tv_text2 = findViewById(R.id.tv_text2);

        }

        public Builder setList(List list) {

            return this;
        }

        /**
         * Resolves each string resource ID in order and passes the texts to the List overload; an
         * empty array gives an empty list.
         */
        public Builder setList(int... ids) {

            List<String> list = new ArrayList<>(ids.length);
            for (int id : ids) {
                list.add(getString(id));
            }
            return setList(list);
        }
        public Builder setListDate(BoxInfoBean.DataBean data) {
            return this;
        }

        /**
         * Arrays.asList wraps the array as a fixed-size list view, which is handed to the List
         * overload.
         */
        public Builder setList(String... data) {

            return setList(Arrays.asList(data));
        }

        /**
         * Stored in the static listener field, so the last listener set is the one that every
         * Builder instance calls.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
        public Builder  settitles(String text1,String text2) {
            // Concatenating with an empty string means a null argument shows the text "null"
            // instead of clearing the view.
            tv_text1.setText(""+text1);
            tv_text2.setText(""+text2);
            return this;
        }



        /**
         * The listener is told before the flags change, so during onSelected the list still marks
         * the previous choice.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            pos = position;

            // Reads the static field once, so the null check and the call use the same reference.
            OnListener listener = mListener;
            if (listener != null) {
                listener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }

            // Keeps exactly one row flagged: with four rows and position 2, the flags become
            // false, false, true, false.
            for (int i = 0; i < lists.size(); i++) {
                if (position == i) {
                    lists.get(i).setIsxz(true);
                } else {
                    lists.get(i).setIsxz(false);
                }
            }
            // Hands the updated list to the adapter, whose holders read each row's flag when
            // binding to pick its text color.
            mAdapter.setData(lists);
        }


        /**
         * Each branch forwards the dialog to the listener; none of them dismisses it here.
         */
        @SingleClick
        @Override
        public void onClick(View v) {
                // tv_qd maps to onConfirm, while tv_qx and iv_close both map to onCancel, which
                // does nothing unless the listener overrides it.
                if (v.getId() == R.id.tv_qd) {
                    OnListener listener = mListener;
                    if (listener != null) {
                        listener.onConfirm(getDialog());
                    }
                }else if (v.getId() == R.id.tv_qx) {
                    OnListener listener = mListener;
                    if (listener != null) {
                        listener.onCancel(getDialog());
                    }
                }else if (v.getId() == R.id.iv_close) {
                    OnListener listener = mListener;
                    if (listener != null) {
                        listener.onCancel(getDialog());
                    }
                }
        }

        /**
         * 获取屏幕高度
         */
        private int getScreenHeight() {
            // Returns the display height in pixels, taken from the current resources' display
            // metrics.
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            return dm.heightPixels;
        }


    }


    // =====================================
    //          RecyclerView 适配器
    // =====================================
    private static BoxInfoBean.DataBean bean;
    private static List<TestBean> lists ;

    private static RecyclerView mRecyclerView;
    /**
     * Shared adapter that onItemClick uses both to read the clicked item and to receive the
     * updated list.
     */
    private static MyBottomDialogAdapter mAdapter;
    /**
     * Implementers of the listener contract must supply onSelected and onConfirm, while onCancel
     * defaults to doing nothing.
     */
    private static OnListener mListener;

    /**
     * 事件监听类
     */
    public interface OnListener<T> {

        /**
         * 选择条目
         */
        void onSelected(BaseDialog dialog, int position, TestBean bean);

        /**
         * 点击确定的监听
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消的监听
         */
        default void onCancel(BaseDialog dialog) {}
    }

    /**
     *  适配器
     */
    private final static class MyBottomDialogAdapter extends AppAdapter<TestBean> {

        /**
         * Adapter for TestBean rows; each row uses the menu_item layout through the holder below.
         */
        public MyBottomDialogAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, so every row gets the same kind of holder.
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView mTextView;
            private final View lineView;

            /**
             * Looks up the text view and the divider once per holder, so binding only updates
             * them.
             */
            ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.tv_menu_text);
                lineView=findViewById(R.id.v_menu_line);


            }

            @Override
            public void onBindView(int position) {

                // Selected rows get the Home_color text color and all other rows get black.
                if ( getItem(position).getIsxz()) {
                    mTextView.setTextColor(getResources().getColor(R.color.Home_color));
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.black));
                }
                mTextView.setText(getItem(position).getValue());

                // The divider is hidden only under the last row: with three rows, positions 0 and
                // 1 show it and position 2 hides it, and with one row, position 0 hides it.
                if(position==0){
                    if(getItemCount()==1){
                        lineView.setVisibility(View.GONE);
                    }else {
                        lineView.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(position==getItemCount()-1){
                        lineView.setVisibility(View.GONE);
                    }else {
                        lineView.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

    }



}
