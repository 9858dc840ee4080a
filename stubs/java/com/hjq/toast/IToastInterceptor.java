/** Stand-in for IToastInterceptor of ToastUtils (com.hjq.toast), not served by any registry: asked before each toast is shown. */
package com.hjq.toast;

import android.widget.Toast;

public interface IToastInterceptor {

    /**
     * @return true to swallow the toast
     */
    boolean intercept(Toast toast, CharSequence text);
}
