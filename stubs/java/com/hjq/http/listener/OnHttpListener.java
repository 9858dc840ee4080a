/** Stand-in for OnHttpListener of EasyHttp (com.hjq.http), not served by any registry: the request callbacks. */
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Every method runs on the main thread.
 */
public interface OnHttpListener<T> {

    default void onStart(Call call) {}

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {}
}
