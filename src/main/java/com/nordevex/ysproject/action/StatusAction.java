/*
 * Gives any screen that owns a StatusLayout shortcuts for showing a message state in it.
 * Implementers supply only getStatusLayout, and both defaults delegate to that layout's
 * showLayout.
 */
package com.nordevex.ysproject.action;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.nordevex.ysproject.R;
import com.nordevex.ysproject.widget.StatusLayout;

/**
 *    desc   : 状态布局意图
 *
 * showLoading()/showComplete() come from AppActivity and TitleBarFragment.
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示错误提示，点击提示重试
     */
    default void showError(View.OnClickListener listener) {
        // getStatusLayout must return a layout here, because its context is used to load the error
        // text.
        StatusLayout layout = getStatusLayout();
        layout.showLayout(null, layout.getContext().getString(R.string.status_layout_error_request), listener);
    }

    /**
     * 显示自定义提示
     */
    default void showLayout(Drawable drawable, CharSequence hint, View.OnClickListener listener) {
        // Passes the drawable, hint and tap listener straight through, so null handling is up to
        // StatusLayout.
        getStatusLayout().showLayout(drawable, hint, listener);
    }
}
