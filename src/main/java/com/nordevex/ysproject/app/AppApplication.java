/*
 * Process-wide setup that runs once when the application starts: activity tracking, toasts, the
 * HTTP client with its host and response handling, the default refresh header and footer, and the
 * scanner manager. The static fields are shared across screens; they start as false or null, are
 * unsynchronized, and keep their values until the process ends.
 */
package com.nordevex.ysproject.app;

import android.app.Application;

import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.http.model.RequestHandler;
import com.nordevex.ysproject.http.model.RequestServer;
import com.nordevex.ysproject.manager.ActivityManager;
import com.nordevex.ysproject.other.ToastInterceptor;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velderel.scan.ScanManager;
import com.velderel.scan.aidl.ScanServer;

import okhttp3.OkHttpClient;

/**
 *    desc   : 应用入口
 */
public class AppApplication extends Application {

    /** 是否初始化友盟（HomeActivity1、LoginActivity1 读取） */
    public static boolean umclient;

    /** 当前定位得到的出发地址（NewHome3Fragment 写入，发车时上报） */
    public static String startAddress;

    /** 出发地址是否已经取得，取得后不再定位 */
    public static boolean isAddress;

    /** 扫描头管理 */
    public static ScanManager mScanManage;

    @Override
    public void onCreate() {
        // The steps after super run in order; ActivityManager is set up first, before anything
        // that reads stored values.
        super.onCreate();

        // Activity 栈管理，也是 SPUtils 取 Application 的地方
        ActivityManager.getInstance().init(this);

        // 初始化吐司
        ToastUtils.init(this);
        // 设置 Toast 拦截器
        ToastUtils.setInterceptor(new ToastInterceptor());

        // 网络请求框架初始化
        EasyConfig.with(new OkHttpClient())
                .setServer(new RequestServer())
                .setHandler(new RequestHandler(this))
                .into();

        // 刷新控件的全局头尾（布局里的 SmartRefreshLayout 都不带头尾，没有尾部就不能上拉加载）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        // Both creators are static defaults that apply only to layouts built later, so they are
        // set here, before any activity inflates a SmartRefreshLayout.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        // PDA 扫描头
        mScanManage = new ScanManager(this, new ScanServer(this));
    }
}
