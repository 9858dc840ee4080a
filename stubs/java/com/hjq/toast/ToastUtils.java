/** Stand-in for ToastUtils (com.hjq.toast), not served by any registry: shows an android.widget.Toast on the main thread. */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static IToastInterceptor sInterceptor;

    private ToastUtils() {}

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable runnable = () -> {
            // Every call builds a new LENGTH_SHORT Toast, so toasts queue one after another;
            // ToastUtils instead replaces the toast on screen and gives longer texts a longer
            // time.
            Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
            if (sInterceptor != null && sInterceptor.intercept(toast, text)) {
                return;
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void show(int id) {
        show(sApplication.getResources().getText(id));
    }

    public static void show(Object object) {
        show(String.valueOf(object));
    }
}
