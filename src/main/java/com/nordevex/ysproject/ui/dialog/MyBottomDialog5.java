package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppAdapter;
import com.nordevex.ysproject.http.response.GetCarListByUserBean;
import com.nordevex.ysproject.manager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 底部弹窗（选择车辆）
 */
public final class MyBottomDialog5 {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener, PickerLayoutManager.OnPickerListener {

        private final RecyclerView mRecyclerView;
        private final AppCompatTextView tv_qx;
        private final AppCompatTextView tv_qd;
        private final PickerLayoutManager mManager;
        private final MyBottomDialogAdapter mAdapter;
        private final List<GetCarListByUserBean.DataBean> lists = new ArrayList<>();

        private OnListener mListener;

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

            mManager = new PickerLayoutManager.Builder(context).build();
            mManager.setOnPickerListener(this);
            mRecyclerView.setLayoutManager(mManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * The items are copied, so later changes to the caller's list do not reach the dialog.
         */
        @SuppressWarnings("unchecked")
        public Builder setList(List data) {
            lists.clear();
            lists.addAll(data);
            mAdapter.setData(lists);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }

        /**
         * Nothing happens on pick; the picked row is read when confirm is pressed.
         */
        @Override
        public void onPicked(RecyclerView recyclerView, int position) {
        }

        /**
         * Neither button closes the dialog here; the listener gets the dialog to close it.
         * Confirm reports the row the picker has settled on, with its item.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_qd) {
                if (lists.isEmpty()) {
                    return;
                }
                int position = mManager.getPickedPosition();
                mListener.onConfirm(getDialog(), position, lists.get(position));
            } else if (view.getId() == R.id.tv_qx) {
                mListener.onCancel(getDialog());
            }
        }
    }

    private static final class MyBottomDialogAdapter extends AppAdapter<GetCarListByUserBean.DataBean> {

        MyBottomDialogAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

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
                mTextView.setText(getItem(position).getCarNumber());
                // No divider under the last row.
                mLineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定回调：选中的位置和条目
         */
        void onConfirm(BaseDialog dialog, int position, GetCarListByUserBean.DataBean data);

        /**
         * 点击条目回调
         */
        void onSelected(BaseDialog dialog, int position, GetCarListByUserBean.DataBean data);

        /**
         * 点击取消回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
