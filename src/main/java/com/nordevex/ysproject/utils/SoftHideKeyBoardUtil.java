/*
 * Registers itself as a global-layout listener on the first child of the Activity's content frame.
 * On each layout pass it reads the visible window frame and, when its bottom changes, resizes that
 * child to end at the keyboard's top or restores MATCH_PARENT.
 */
package com.nordevex.ysproject.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 *    desc   : 沉浸式（全屏）界面弹出软键盘时，把界面高度缩到键盘上方，输入框不被挡住
 */
public final class SoftHideKeyBoardUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    public static void assistActivity(Activity activity) {
        // The listener registration keeps the new instance alive, so no reference is returned.
        new SoftHideKeyBoardUtil(activity);
    }

    private final View mContentView;
    private final Rect mVisibleRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mLastVisibleBottom;

    private SoftHideKeyBoardUtil(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Call after setContentView; before it the content frame has no child and this is null.
        mContentView = content.getChildAt(0);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        mContentView.getWindowVisibleDisplayFrame(mVisibleRect);
        int visibleBottom = mVisibleRect.bottom;
        // requestLayout below causes another layout pass; an unchanged bottom returns here, which
        // ends that cycle.
        if (visibleBottom == mLastVisibleBottom) {
            return;
        }
        mLastVisibleBottom = visibleBottom;

        int rootHeight = mContentView.getRootView().getHeight();
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        // e.g. root 2000 and visible bottom 1200 hide 800 px, more than 500, so the keyboard
        // counts as open; with the view's top at 60, its height becomes 1140.
        if (rootHeight - visibleBottom > rootHeight / 4) {
            // 软键盘弹出：内容只占到键盘上沿
            mContentView.getLocationInWindow(mLocation);
            params.height = visibleBottom - mLocation[1];
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mContentView.requestLayout();
    }
}
