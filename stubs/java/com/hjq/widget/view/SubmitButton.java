/** Stand-in for SubmitButton of the template "widget" module (com.hjq.widget), not served by any registry: a Button that shows progress, success and error as text. */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 *    desc   : 带进度的提交按钮（文本与可用状态表示进度、成功、失败）
 */
public class SubmitButton extends AppCompatButton {

    /** 空闲时的文本，进入其它状态时记录 */
    private CharSequence mIdleText;

    private final Runnable mResetRunnable = this::reset;

    public SubmitButton(Context context) {
        super(context);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void leaveIdle(CharSequence text) {
        removeCallbacks(mResetRunnable);
        if (mIdleText == null) {
            mIdleText = getText();
        }
        setText(text);
        setEnabled(false);
    }

    /**
     * 显示进度
     */
    public void showProgress() {
        leaveIdle("请稍候…");
    }

    /**
     * 显示成功
     */
    public void showSucceed() {
        leaveIdle("成功");
    }

    /**
     * 显示错误，delayMillis 后恢复
     */
    public void showError(long delayMillis) {
        leaveIdle("失败");
        // Only this delayed post brings the button back to idle, because reset() is private here;
        // the widget's SubmitButton lets callers call reset() themselves.
        postDelayed(mResetRunnable, delayMillis);
    }

    /**
     * 恢复到空闲状态
     */
    private void reset() {
        if (mIdleText != null) {
            setText(mIdleText);
            mIdleText = null;
        }
        setEnabled(true);
    }
}
