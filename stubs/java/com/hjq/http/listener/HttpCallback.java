/** Stand-in for HttpCallback of EasyHttp (com.hjq.http), not served by any registry: forwards each callback to a listener. */
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Subclassed anonymously as {@code new HttpCallback<X>(this) {..}}; the type argument X is what the reply is parsed into.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public HttpCallback(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onStart(Call call) {
        mListener.onStart(call);
    }

    @Override
    public void onSucceed(T result) {
        mListener.onSucceed(result);
    }

    @Override
    public void onFail(Exception e) {
        mListener.onFail(e);
    }

    @Override
    public void onEnd(Call call) {
        mListener.onEnd(call);
    }
}
