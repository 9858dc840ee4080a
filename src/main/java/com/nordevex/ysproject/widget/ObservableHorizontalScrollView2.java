package com.nordevex.ysproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 *    desc   : 左侧固定列的 HorizontalScrollView（布局中使用，没有滚动监听）
 */
public final class ObservableHorizontalScrollView2 extends HorizontalScrollView {

    public ObservableHorizontalScrollView2(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
