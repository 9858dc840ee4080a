package com.nordevex.ysproject.widget;

/**
 *    desc   : 横向滚动监听
 */
public interface HorizontalScrollViewListener {

    void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
}
