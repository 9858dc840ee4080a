/*
 * Lets a screen drive a TitleBar found in its view tree. Implementers provide getTitleBar, and the
 * defaults forward title, right title and right icon changes to it. obtainTitleBar is a
 * depth-first search that getTitleBar implementations can use to locate the bar. Extending
 * OnTitleBarListener lets the same object be set as the bar's click listener.
 */
package com.nordevex.ysproject.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 *    desc   : 标题栏意图
 */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * 获取标题栏对象
     */
    TitleBar getTitleBar();

    /**
     * 设置标题栏的标题
     */
    default void setTitle(CharSequence title) {
        // Only setTitle checks for a missing bar; the right-side methods below call it directly
        // and need getTitleBar to return a bar.
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    /**
     * 设置标题栏的右标题
     */
    default void setRightTitle(CharSequence title) {
        getTitleBar().setRightTitle(title);
    }

    default CharSequence getRightTitle() {
        return getTitleBar().getRightTitle();
    }

    /**
     * 设置标题栏的右图标
     */
    default void setRightIcon(Drawable drawable) {
        getTitleBar().setRightIcon(drawable);
    }

    /**
     * 递归获取 ViewGroup 中的 TitleBar 对象
     */
    default TitleBar obtainTitleBar(ViewGroup group) {
        // A null group yields null rather than an exception.
        if (group == null) {
            return null;
        }
        // Depth-first in child order: for children [LinearLayout holding a bar, TitleBar], the bar
        // inside the LinearLayout is returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            // The TitleBar check comes first, so a matching view is returned without its own
            // children being searched.
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
