/*
 * When logging is enabled, logs each toast's text together with the file name and line of the
 * first calling frame outside ToastUtils and ToastAction. Every path returns false, so the toast
 * is never blocked.
 */
package com.nordevex.ysproject.other;

import android.widget.Toast;

import com.hjq.toast.IToastInterceptor;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.action.ToastAction;

import timber.log.Timber;

/**
 * 自定义吐司拦截器的实现
 */
public final class ToastInterceptor implements IToastInterceptor {
    @Override
    public boolean intercept(Toast toast, CharSequence text) {
        // 非调试模式下不记录日志，Toast 照常显示
        if (!AppConfig.isLogEnable()) {
            return false;
        }

        // The loop starts at index 2, which passes over this method's own frame and the frame
        // above it. Frames with no line number, or from ToastUtils or ToastAction classes, are
        // also passed over, so the log points at the code that asked for the toast.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        for (int i = 2; stackTrace.length > 2 && i < stackTrace.length; i++) {
            int lineNumber = stackTrace[i].getLineNumber();
            String className = stackTrace[i].getClassName();
            // 获取第一行日志的代码行
            if (lineNumber > 0 && !className.startsWith(ToastUtils.class.getName())
                    && !className.startsWith(ToastAction.class.getName())) {
                Timber.tag("ToastUtils");
                Timber.i("(" + stackTrace[i].getFileName() + ":" + lineNumber + ") " + text.toString());
                return false;
            }
        }
        return false;
    }
}
