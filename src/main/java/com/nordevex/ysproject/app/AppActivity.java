/*
 * Base for the app's activities. It connects a TitleBar found in the content view to the
 * activity's click callbacks and status bar immersion. Loading feedback uses an in-page
 * StatusLayout when the screen has one and falls back to a dialog otherwise. The logged-in user
 * and driver are read from SPUtils as Gson JSON. The title bar and immersion config are looked up
 * lazily and cached. HTTP failures arriving through OnHttpListener are shown as toasts, and any
 * open dialog is closed before destroy.
 */
package com.nordevex.ysproject.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.http.listener.OnHttpListener;
import com.nordevex.ysproject.action.TitleBarAction;
import com.nordevex.ysproject.action.ToastAction;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.LoginBean1;
import com.nordevex.ysproject.utils.SPUtils;
import com.nordevex.ysproject.widget.StatusLayout;
import com.nordevex.ysproject.widget.StatusManager;

/**
 *    desc   : 业务 Activity 基类
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, TitleBarAction, OnHttpListener<Object> {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;
    /** 加载对话框 */
    private final StatusManager mStatusManager = new StatusManager();

    @Override
    protected void initLayout() {
        super.initLayout();

        // The activity becomes the bar's listener, so a left-button tap reaches onLeftClick below.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }

        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();

            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                // Only done when immersion is on, so the bar's adjustment goes with the immersion
                // config initialised just above.
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        // Subclasses return false to skip both the ImmersionBar init and the title bar adjustment
        // in initLayout.
        return true;
    }

    /**
     * 状态栏字体深色模式
     */
    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    public ImmersionBar getStatusBarConfig() {
        // Built on first use and reused, so an override of createStatusBarConfig runs at most once
        // per activity.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        // The dark-font choice comes from isStatusBarDarkFont, so a subclass can change just that
        // without overriding this whole builder.
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont())
                // 指定导航栏背景颜色
                .navigationBarColor(android.R.color.white)
                // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * 获取内容布局
     */
    public ViewGroup getContentView() {
        // Searching from android.R.id.content covers every view in the layout the activity set.
        return findViewById(android.R.id.content);
    }

    @Override
    public TitleBar getTitleBar() {
        // A null result is not cached, so the tree is searched again on each call until a bar is
        // found.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(getContentView());
        }
        return mTitleBar;
    }

    /**
     * 设置标题，标题栏同时显示
     */
    @Override
    public void setTitle(CharSequence title) {
        // super updates the Activity's own title first; the bar then shows the same text when one
        // exists.
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The left title bar button behaves like the system back action.
        onBackPressed();
    }

    /**
     * 跳转到另一个 Activity，并且销毁当前的
     */
    public void startActivityFinish(Class<? extends Activity> clazz) {
        // finish comes after the new activity is started, so the current screen leaves the back
        // stack.
        startActivity(clazz);
        finish();
    }

    /**
     * 当前是否有司机登录（"userbean"）
     */
    public boolean isLogin() {
        // Presence of the key alone counts as logged in; the stored value is not checked.
        return SPUtils.contains("userbean");
    }

    /**
     * 当前是否有中心端用户登录（"ZXGuserbean"）
     */
    public boolean isLogin1() {
        return SPUtils.contains("ZXGuserbean");
    }

    /**
     * 登录用户："userbean" 优先于 "ZXGuserbean"，都没有时为空对象
     */
    public LoginBean1 userBean() {
        // With both keys stored, the "userbean" JSON is parsed and "ZXGuserbean" is ignored. A new
        // object is parsed on every call, so changes made to it are not saved back.
        if (SPUtils.contains("userbean")) {
            return new Gson().fromJson(SPUtils.getString("userbean", ""), LoginBean1.class);
        } else if (SPUtils.contains("ZXGuserbean")) {
            return new Gson().fromJson(SPUtils.getString("ZXGuserbean", ""), LoginBean1.class);
        }
        // When neither key exists, callers get an empty object, never null.
        return new LoginBean1();
    }

    /**
     * 司机信息，没有时为空对象
     */
    public DriverInfoBean driverInfoBean() {
        // Parsed fresh from the stored JSON on each call; the empty fallback has getData()
        // returning null.
        if (SPUtils.contains("driverInfoBean")) {
            return new Gson().fromJson(SPUtils.getString("driverInfoBean", ""), DriverInfoBean.class);
        }
        return new DriverInfoBean();
    }

    /**
     * 状态布局，有状态布局的界面（StatusAction）返回它
     */
    public StatusLayout getStatusLayout() {
        // The default null sends showLoading to the dialog path and makes showComplete skip the
        // layout.
        return null;
    }

    /**
     * 显示加载中：有状态布局时显示在布局里，否则显示加载对话框
     */
    public void showLoading() {
        StatusLayout layout = getStatusLayout();
        // A screen that overrides getStatusLayout shows loading inside that layout and never opens
        // the dialog.
        if (layout != null) {
            layout.showLoading();
            return;
        }
        mStatusManager.showLoading(this);
    }

    /**
     * 显示加载完成：关闭加载对话框，隐藏状态布局
     */
    public void showComplete() {
        // The dialog is closed even on screens with a layout, so a dialog opened through
        // showDialog is cleared as well.
        mStatusManager.showComplete();
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.hide();
        }
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        mStatusManager.showLoading(this);
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        // Same StatusManager call as showComplete, but any status layout is left as it is.
        mStatusManager.showComplete();
    }

    /**
     * {@link OnHttpListener}
     */
    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        // The exception message is shown as is; exceptions mapped by RequestHandler already carry
        // readable text.
        toast(e.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog before the base teardown, so it does not outlive the activity.
        hideDialog();
        super.onDestroy();
    }
}
