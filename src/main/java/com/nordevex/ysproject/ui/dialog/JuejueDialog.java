package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;

/**
 *    desc   : 拒绝派车单对话框（填写拒绝原因）
 */
public final class JuejueDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mDanhaoView;
        private final EditText mReasonView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private String mDanhao = "";
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.juejue_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.CENTER);

            mTitleView = findViewById(R.id.tv_juejue_title);
            mDanhaoView = findViewById(R.id.tv_juejue_danhao);
            mReasonView = findViewById(R.id.et_juejue_reason);
            mCancelView = findViewById(R.id.tv_juejue_cancel);
            mConfirmView = findViewById(R.id.tv_juejue_confirm);

            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        /**
         * 设置派车单号：显示在对话框中，确定时原样回传
         */
        public Builder setDanhao(String danhao) {
            mDanhao = danhao;
            mDanhaoView.setText("派车单号：" + danhao);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Confirm refuses an empty reason and keeps the dialog open with a toast. Otherwise each
         * button closes the dialog and then reports.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_juejue_confirm) {
                String reason = mReasonView.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.show("请输入拒绝原因");
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), mDanhao, reason);
                }
            } else if (view.getId() == R.id.tv_juejue_cancel) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调：id 为派车单号，bz 为拒绝原因
         */
        void onConfirm(BaseDialog dialog, String id, String bz);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
