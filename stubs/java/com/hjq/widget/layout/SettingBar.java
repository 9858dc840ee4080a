/** Stand-in for SettingBar of the template "widget" module (com.hjq.widget), not served by any registry: a horizontal row with a left and a right TextView. */
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *    desc   : 设置条
 *
 * XML attributes are the app's, read by name: {@code bar_leftText}, {@code bar_rightText}.
 */
public class SettingBar extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }

        mLeftView = new TextView(context);
        mLeftView.setPadding(dp(15), 0, dp(15), 0);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setPadding(dp(15), 0, dp(15), 0);
        // Only the two texts are built here; the widget's SettingBar also draws a bottom divider
        // line and can show icons beside the texts.
        addView(mRightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mLeftView.setText(readText(context, attrs, "bar_leftText"));
        mRightView.setText(readText(context, attrs, "bar_rightText"));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static CharSequence readText(Context context, AttributeSet attrs, String name) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || attr == 0) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
        CharSequence text = array.getText(0);
        array.recycle();
        return text;
    }

    /**
     * 设置左边的标题
     */
    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    /**
     * 设置右边的标题
     */
    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }
}
