/*
 * Base fragment that hooks up an optional title bar and immersive status bar, reads and writes the
 * user and driver records as Gson JSON in SPUtils, and sends loading, empty and error states
 * through one StatusManager. Status bar setup runs in onViewCreated and again on each onResume,
 * but only when a subclass turns isStatusBarEnabled on.
 */
package com.nordevex.ysproject.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.nordevex.ysproject.action.TitleBarAction;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.LoginBean1;
import com.nordevex.ysproject.utils.SPUtils;
import com.nordevex.ysproject.widget.StatusManager;

/**
 * desc   : 标题栏 Fragment 基类
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> implements TitleBarAction {

    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态布局管理类 */
    private final StatusManager mStatusManager = new StatusManager();


    /**
     * These hold the last values parsed from storage; each accessor call parses the stored JSON
     * again instead of reusing them.
     */
    private DriverInfoBean driverInfoBean;
    private LoginBean1 userbean;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is handed to ImmersionBar before init so it can be fitted beneath the
        // status bar.
        if (isStatusBarEnabled()) {
            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on every resume so the status bar settings hold each time the fragment
        // comes back to the foreground.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    /** 是否使用沉浸式状态栏 */
    public boolean isStatusBarEnabled() {
        // Off by default, so the immersion steps in onViewCreated and onResume are skipped unless
        // a subclass returns true.
        return false;
    }

    /** 获取状态栏沉浸的配置对象 */
    protected ImmersionBar getStatusBarConfig() {
        // Created on first use and cached, so later init calls reuse the same configuration.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /** 初始化沉浸式 */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 状态栏字体颜色
                .statusBarDarkFont(isStatusBarDarkFont())
                // 指定导航栏背景颜色
                .navigationBarColor(android.R.color.white)
                // 状态栏字体和导航栏内容自动变为深色
                .autoDarkModeEnable(true, 0.2f);
    }

    /** 状态栏字体深色模式 */
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return getAttachActivity().isStatusBarDarkFont();
    }

    @Override
    public TitleBar getTitleBar() {
        // The cached bar is reused only while it exists and isLoading() is true; otherwise the
        // fragment's view is searched again with obtainTitleBar.
        if (mTitleBar == null || !isLoading()) {
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }

    /**
     * Only the "userbean" key counts here, so a record saved only under "ZXGuserbean" reads as not
     * logged in, even though userBean still returns it.
     */
    public boolean isLogin() {
        return SPUtils.contains("userbean");
    }

    public LoginBean1 userBean() {
         // "userbean" is checked before "ZXGuserbean"; when neither key exists, a new empty
         // LoginBean1 is returned and the field is left unchanged.
         if (SPUtils.contains("userbean")){
            userbean = new Gson().fromJson(SPUtils.getString("userbean", ""), LoginBean1.class);
        } else if (SPUtils.contains("ZXGuserbean")){
            userbean = new Gson().fromJson(SPUtils.getString("ZXGuserbean", ""), LoginBean1.class);
        } else {
            return new LoginBean1();
        }
        return userbean;
    }

    public DriverInfoBean driverInfoBean() {
        // With no "driverInfoBean" key, a new empty DriverInfoBean is returned instead of null.
        if (SPUtils.contains("driverInfoBean")){
            driverInfoBean = new Gson().fromJson(SPUtils.getString("driverInfoBean", ""), DriverInfoBean.class);
        } else {
            return new DriverInfoBean();
        }
        return driverInfoBean;
    }

    public void setUserBean(LoginBean1 bean) {
        // Writes only the "userbean" key, so afterwards isLogin is true and userBean reads this
        // record ahead of any "ZXGuserbean" one.
        SPUtils.putString("userbean", new Gson().toJson(bean));
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        mStatusManager.showLoading(getActivity());
    }

    /**
     * 显示加载对话框
     */
    public void showLoading(@StringRes int id) {
        mStatusManager.showLoading(getActivity(), getString(id));
    }

    public void showLoading(CharSequence message) {
        mStatusManager.showLoading(getActivity(), message);
    }

    /**
     * 显示加载完成
     */
    public void showComplete() {
        mStatusManager.showComplete();
    }

    /**
     * 显示空提示
     */
    public void showEmpty() {
        mStatusManager.showEmpty(getContentView());
    }

    /**
     * 显示错误提示
     */
    public void showError() {
        mStatusManager.showError(getContentView());
    }

    /**
     * 获取内容布局
     */
    public ViewGroup getContentView() {
        // Empty and error states are drawn over the activity's android.R.id.content container, not
        // over this fragment's own view.
        return findViewById(android.R.id.content);
    }
}
