/** Stand-in for TitleBar (com.hjq.bar), not served by any registry: a FrameLayout with left, title and right TextViews built in code. */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 *    desc   : 标题栏
 *
 * XML attributes are the app's, read by name: {@code title}, {@code leftTitle}, {@code rightTitle},
 * {@code leftIcon}, {@code rightIcon}. With no left title or icon the left item is a back arrow.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;

    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }

        mLeftView = newItem(Gravity.START | Gravity.CENTER_VERTICAL);
        mTitleView = newItem(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mRightView = newItem(Gravity.END | Gravity.CENTER_VERTICAL);

        CharSequence title = readText(context, attrs, "title");
        CharSequence leftTitle = readText(context, attrs, "leftTitle");
        CharSequence rightTitle = readText(context, attrs, "rightTitle");
        Drawable leftIcon = readDrawable(context, attrs, "leftIcon");
        Drawable rightIcon = readDrawable(context, attrs, "rightIcon");

        mTitleView.setText(title);
        if (leftTitle == null && leftIcon == null) {
            // The back item here is a text arrow, unlike TitleBar, whose default left item is an
            // arrow drawable taken from its style.
            mLeftView.setText("←");
        } else {
            mLeftView.setText(leftTitle);
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        }
        mRightView.setText(rightTitle);
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    private TextView newItem(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(15), 0, dp(15), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
        // Attributes are looked up by name in the app's package, so a name the app does not
        // declare is ignored, unlike TitleBar, which declares these attributes itself.
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || attr == 0) {
            return null;
        }
        return context.obtainStyledAttributes(attrs, new int[]{attr});
    }

    private static CharSequence readText(Context context, AttributeSet attrs, String name) {
        TypedArray array = obtain(context, attrs, name);
        if (array == null) {
            return null;
        }
        CharSequence text = array.getText(0);
        array.recycle();
        return text;
    }

    private static Drawable readDrawable(Context context, AttributeSet attrs, String name) {
        TypedArray array = obtain(context, attrs, name);
        if (array == null) {
            return null;
        }
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        return drawable;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mTitleView) {
            mListener.onTitleClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        }
    }

    /**
     * 设置点击监听器
     */
    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TitleBar setTitle(CharSequence text) {
        mTitleView.setText(text);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }
}
