/*
 * A centred confirmation dialog that fills four text lines from a scanned waybill record and
 * forwards its buttons to OnListener. The confirm button calls onConfirm, while the cancel button
 * and the close icon both call onCancel; none of them dismisses the dialog, so closing is up to
 * the listener. onSelected is declared in the interface, but this builder never calls it.
 */
package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.bean.TestBean;
import com.nordevex.ysproject.http.request.BoxInfoBean;

/**
 *    desc   : 自定义款式的弹窗（扫码揽件确认：显示运单信息）
 */
public final class MyZDYDialog1 {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final AppCompatTextView tv_qx;
        private final AppCompatTextView tv_qd;
        private final ImageView iv_close;
        private final TextView tv_text1;
        private final TextView tv_text2;
        private final TextView tv_text3;
        private final TextView tv_text4;

        /**
         * Stays null until setListener is called; onClick checks it before anything else.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.my_zdy_dialog1);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.CENTER);

            tv_qx = findViewById(R.id.tv_qx);
            tv_qd = findViewById(R.id.tv_qd);
            iv_close = findViewById(R.id.iv_close);
            tv_text1 = findViewById(R.id.tv_text1);
            tv_text2 = findViewById(R.id.tv_text2);
            tv_text3 = findViewById(R.id.tv_text3);
            tv_text4 = findViewById(R.id.tv_text4);

            tv_qx.setOnClickListener(this);
            tv_qd.setOnClickListener(this);
            iv_close.setOnClickListener(this);
        }

        /**
         * Shows the scanned waybill: number, consignee, phone and address.
         */
        public Builder setListDate(BoxInfoBean.DataBean data) {
            // A null record leaves the layout's own texts; a null field inside a record prints as
            // the word null through string concatenation.
            if (data != null) {
                tv_text1.setText("运单号：" + data.getTransOrderId());
                tv_text2.setText("收货人：" + data.getContactPerson());
                tv_text3.setText("联系电话：" + data.getContactPhone());
                tv_text4.setText("收货地址：" + data.getContactAddress());
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Neither button closes the dialog here: confirm keeps it open until the pickup request
         * succeeds, and cancel and the close icon both report onCancel.
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            // Without a listener even the close icon does nothing, so one must be set before the
            // dialog is shown.
            if (mListener == null) {
                return;
            }
            if (v.getId() == R.id.tv_qd) {
                mListener.onConfirm(getDialog());
            } else if (v.getId() == R.id.tv_qx || v.getId() == R.id.iv_close) {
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
         * 点击确定的监听
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消的监听
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
