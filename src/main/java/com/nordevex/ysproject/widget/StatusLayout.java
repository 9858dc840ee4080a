package com.nordevex.ysproject.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordevex.ysproject.R;

/**
 *    desc   : 状态布局（在内容之上显示加载中、空数据、错误等提示）
 */
public final class StatusLayout extends FrameLayout {

    /** 提示布局，第一次显示时创建，放在最上层 */
    private LinearLayout mHintLayout;
    private ProgressBar mProgressView;
    private ImageView mIconView;
    private TextView mHintView;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        show();
        mProgressView.setVisibility(VISIBLE);
        mIconView.setVisibility(GONE);
        mHintView.setText(R.string.status_layout_loading);
        setRetryListener(null);
    }

    /**
     * 显示图标、提示文字；listener 不为空时点击提示重试
     */
    public void showLayout(Drawable drawable, CharSequence hint, View.OnClickListener listener) {
        show();
        mProgressView.setVisibility(GONE);
        mIconView.setImageDrawable(drawable);
        mIconView.setVisibility(drawable == null ? GONE : VISIBLE);
        mHintView.setText(hint);
        setRetryListener(listener);
    }

    /**
     * 隐藏提示，露出内容
     */
    public void hide() {
        if (mHintLayout != null) {
            mHintLayout.setVisibility(GONE);
        }
    }

    private void show() {
        if (mHintLayout == null) {
            mHintLayout = new LinearLayout(getContext());
            mHintLayout.setOrientation(LinearLayout.VERTICAL);
            mHintLayout.setGravity(Gravity.CENTER);
            mHintLayout.setBackgroundColor(Color.WHITE);

            mProgressView = new ProgressBar(getContext());
            mHintLayout.addView(mProgressView);

            mIconView = new ImageView(getContext());
            mHintLayout.addView(mIconView);

            mHintView = new TextView(getContext());
            mHintView.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            mHintView.setPadding(padding, padding, padding, padding);
            mHintLayout.addView(mHintView);

            addView(mHintLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mHintLayout.bringToFront();
        mHintLayout.setVisibility(VISIBLE);
    }

    private void setRetryListener(View.OnClickListener listener) {
        // Without a listener the hint lets touches through to the content below
        mHintLayout.setOnClickListener(listener);
        mHintLayout.setClickable(listener != null);
    }
}
