/*
 * Fragment base that handles its own HTTP callbacks. By default, success does nothing and a
 * failure shows the exception message as a toast.
 */
package com.nordevex.ysproject.app;

import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;
import com.nordevex.ysproject.action.ToastAction;

/**
 *    desc   : 业务 Fragment 基类
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction, OnHttpListener<Object> {

    /**
     * {@link OnHttpListener}
     */
    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }
}
