package com.nordevex.ysproject.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;

/**
 *    desc   : 界面状态管理类（加载对话框，空数据与错误提示）
 */
public final class StatusManager {

    /** 加载对话框 */
    private BaseDialog mDialog;
    private TextView mMessageView;

    /** 提示布局 */
    private StatusLayout mStatusLayout;

    /**
     * 显示加载中
     */
    public void showLoading(Activity activity) {
        showLoading(activity, activity.getString(R.string.status_layout_loading));
    }

    public void showLoading(Activity activity, CharSequence message) {
        if (mDialog == null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    activity.getResources().getDisplayMetrics());
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(activity));
            mMessageView = new TextView(activity);
            mMessageView.setGravity(Gravity.CENTER);
            layout.addView(mMessageView);

            mDialog = new BaseDialog(activity);
            mDialog.setContentView(layout);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mMessageView.setText(message);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 显示加载完成：关闭加载对话框，隐藏提示
     */
    public void showComplete() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mStatusLayout != null) {
            mStatusLayout.hide();
        }
    }

    /**
     * 显示空数据提示
     */
    public void showEmpty(ViewGroup group) {
        getStatusLayout(group).showLayout(null, group.getContext().getString(R.string.status_layout_no_data), null);
    }

    /**
     * 显示错误提示
     */
    public void showError(ViewGroup group) {
        getStatusLayout(group).showLayout(null, group.getContext().getString(R.string.status_layout_error_request), null);
    }

    private StatusLayout getStatusLayout(ViewGroup group) {
        if (mStatusLayout == null) {
            mStatusLayout = new StatusLayout(group.getContext());
            group.addView(mStatusLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mStatusLayout;
    }
}
