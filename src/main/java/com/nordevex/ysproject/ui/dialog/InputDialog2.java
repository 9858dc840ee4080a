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
 *    desc   : 数值输入对话框
 */
public final class InputDialog2 {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final EditText mInputView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.input_dialog2);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.CENTER);

            mTitleView = findViewById(R.id.tv_input_title);
            mInputView = findViewById(R.id.et_input_message);
            mCancelView = findViewById(R.id.tv_input_cancel);
            mConfirmView = findViewById(R.id.tv_input_confirm);

            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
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

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Confirm refuses an empty field or text that is not a number (the listener reads the
         * value as a double), and keeps the dialog open with a toast. Otherwise each button closes
         * the dialog and then reports.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_input_confirm) {
                String content = mInputView.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(TextUtils.isEmpty(mInputView.getHint()) ? "请输入内容" : mInputView.getHint());
                    return;
                }
                try {
                    Double.parseDouble(content);
                } catch (NumberFormatException e) {
                    ToastUtils.show("请输入正确的数值");
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), content);
                }
            } else if (view.getId() == R.id.tv_input_cancel) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调，content 为输入的数值文本
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
