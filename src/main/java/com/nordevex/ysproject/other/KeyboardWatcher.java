/*
 * Holds only the listener contract for keyboard show and hide; the private constructor stops the
 * outer class from being instantiated, so it serves as a namespace.
 */
package com.nordevex.ysproject.other;

/**
 *    desc   : 软键盘状态监听
 *
 * Only the listener type: LoginActivity1 implements it; nothing registers it.
 */
public final class KeyboardWatcher {

    private KeyboardWatcher() {}

    /**
     * 软键盘状态监听器
     */
    public interface SoftKeyboardStateListener {

        /**
         * 软键盘弹出
         *
         * @param keyboardHeight 软键盘高度
         */
        void onSoftKeyboardOpened(int keyboardHeight);

        /**
         * 软键盘收回
         */
        void onSoftKeyboardClosed();
    }
}
