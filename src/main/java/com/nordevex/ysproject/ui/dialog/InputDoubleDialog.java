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
 *    desc   : 区间输入对话框（最小值、最大值）
 */
public final class InputDoubleDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final EditText mMinView;
        private final EditText mMaxView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.input_double_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.CENTER);

            mMinView = findViewById(R.id.et_input_min);
            mMaxView = findViewById(R.id.et_input_max);
            mCancelView = findViewById(R.id.tv_input_cancel);
            mLineView = findViewById(R.id.v_input_line);
            mConfirmView = findViewById(R.id.tv_input_confirm);

            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        /**
         * 设置 null 表示不显示取消按钮
         */
        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            mLineView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Confirm refuses an empty field, text that is not a number, and a minimum above the
         * maximum, keeping the dialog open with a toast; the listener reads both values as
         * doubles. Otherwise each button closes the dialog and then reports.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_input_confirm) {
                String min = mMinView.getText().toString().trim();
                String max = mMaxView.getText().toString().trim();
                if (TextUtils.isEmpty(min)) {
                    ToastUtils.show("请输入最小值");
                    return;
                }
                if (TextUtils.isEmpty(max)) {
                    ToastUtils.show("请输入最大值");
                    return;
                }
                double minValue;
                double maxValue;
                try {
                    minValue = Double.parseDouble(min);
                    maxValue = Double.parseDouble(max);
                } catch (NumberFormatException e) {
                    ToastUtils.show("请输入正确的数值");
                    return;
                }
                if (minValue > maxValue) {
                    ToastUtils.show("最小值不能大于最大值");
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), min, max);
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
         * 点击确定时回调，min 不大于 max
         */
        void onConfirm(BaseDialog dialog, String min, String max);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
