/*
 * A centred two-button dialog with no data of its own: confirm goes to OnListener.onConfirm and
 * cancel goes to onCancel. Neither button dismisses it, so the listener must do that. onSelected
 * in the interface is never called from this builder, yet implementers still have to supply it.
 */
package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.bean.TestBean;

/**
 *    desc   : 自定义款式的弹窗（未认证司机：选择承运商司机或个人司机）
 */
public final class MyZDYDialog2 {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final AppCompatTextView tv_qx;
        private final AppCompatTextView tv_qd;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.my_zdy_dialog2);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.CENTER);

            tv_qx = findViewById(R.id.tv_qx);
            tv_qd = findViewById(R.id.tv_qd);
            tv_qx.setOnClickListener(this);
            tv_qd.setOnClickListener(this);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Confirm is the carrier driver choice and cancel the personal driver choice; neither
         * closes the dialog here, the listener does.
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            // Without a listener both buttons do nothing and the dialog stays open.
            if (mListener == null) {
                return;
            }
            if (v.getId() == R.id.tv_qd) {
                mListener.onConfirm(getDialog());
            } else if (v.getId() == R.id.tv_qx) {
                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * 事件监听类
     */
    public interface OnListener {

        /**
         * 选择条目
         */
        void onSelected(BaseDialog dialog, int position, TestBean bean);

        /**
         * 点击确定的监听（承运商司机）
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消的监听（个人司机）
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
