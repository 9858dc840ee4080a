/*
 * Hosts a web page in a BrowserView, with a progress bar, pull-to-refresh and a status layout for
 * loading and error states. The two static start overloads and the private reload go through
 * aspect advice built by hand. Each call creates a join point, and start passes through
 * DebugLogAspect's around advice and then a network check, while reload passes through the network
 * check only. The network check reads the application's active network; when there is none, or it
 * is not connected, it shows a hint toast and stops, and otherwise the real body runs. The opened
 * activity loads its "url" extra and takes its title from the "title" extra.
 */
package com.nordevex.ysproject.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.action.StatusAction;
import com.nordevex.ysproject.aop.CheckNet;
import com.nordevex.ysproject.aop.CheckNetAspect;
import com.nordevex.ysproject.aop.DebugLog;
import com.nordevex.ysproject.aop.DebugLogAspect;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.manager.ActivityManager;
import com.nordevex.ysproject.widget.BrowserView;
import com.nordevex.ysproject.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * desc：网页容器
 */
public final class BrowserActivity extends AppActivity
        implements StatusAction, OnRefreshListener {

    // 切面注解缓存
    private static Annotation sStartUrlCheckNet;
    /**
     * Each cached annotation stays null until its method is first called, then holds the result of
     * a reflective lookup so later calls skip getDeclaredMethod.
     */
    private static Annotation sStartUrlDebugLog;
    private static Annotation sStartTitleCheckNet;
    private static Annotation sStartTitleDebugLog;
    private static Annotation sReloadCheckNet;

    // 切点静态信息
    private static JoinPoint.StaticPart sStartUrlPart = null;
    /**
     * These static parts are filled once by initStaticParts and are read by every Factory.makeJP
     * call below.
     */
    private static JoinPoint.StaticPart sStartTitlePart = null;
    private static JoinPoint.StaticPart sReloadPart = null;

    private BrowserView mBrowserView;
    private ProgressBar mProgressBar;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;

    static {
        // This runs at class load, so the static parts exist before any start or reload builds a
        // join point from them.
        initStaticParts();
    }

    private static void initStaticParts() {
        // Each static part describes the execution of one method: its name, declaring class,
        // parameter types and parameter names (colon-separated) and return type.
        Factory factory = new Factory("BrowserActivity.java", BrowserActivity.class);
        sStartUrlPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.nordevex.ysproject.ui.activity.BrowserActivity",
                "android.content.Context:java.lang.String", "context:url", "", "void"), 40);
        sStartTitlePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.nordevex.ysproject.ui.activity.BrowserActivity",
                "android.content.Context:java.lang.String:java.lang.String", "context:url:title", "", "void"), 54);
        sReloadPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "reload", "com.nordevex.ysproject.ui.activity.BrowserActivity", "", "", "",
                "void"), 130);
    }

    /**
     * The logging advice receives a closure that holds context, url and the join point. The
     * network check in startWithUrlAspect runs after it, and only then does startUrl build the
     * intent.
     */
    @CheckNet
    @DebugLog
    public static void start(Context context, String url) {
        try {
            // The this and target arguments are null because start is static. Only the call
            // arguments are recorded.
            JoinPoint point = Factory.makeJP(sStartUrlPart, null, null, context, url);
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] state = {context, url, point};
            // State order must match the indices read in BrowserStartUrlClosure.run: context,
            // url, join point.
            ProceedingJoinPoint closurePoint = new BrowserStartUrlClosure(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = sStartUrlDebugLog;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(DebugLog.class);
                sStartUrlDebugLog = annotation;
            }
            aspect.aroundJoinPoint(closurePoint, (DebugLog) annotation);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 日志切面之后再经过网络检查切面
    static final void startWithUrlAspect(Context context, String url, JoinPoint point) {
        try {
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingPoint = (ProceedingJoinPoint) point;
            Annotation annotation = sStartUrlCheckNet;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(CheckNet.class);
                sStartUrlCheckNet = annotation;
            }
            startUrlCheckNetAdvice(context, url, point, aspect, proceedingPoint, (CheckNet) annotation);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The check is skipped, and the activity starts, when there is no application or no
     * ConnectivityManager. For example, with no active network, info is null, the toast shows and
     * no intent is sent.
     */
    private static final void startUrlCheckNetAdvice(Context context, String url, JoinPoint thisJoinPoint,
            CheckNetAspect aspectInstance, ProceedingJoinPoint joinPoint, CheckNet checkNet) {
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        startUrl(context, url, joinPoint);
    }

    /**
     * A null or empty url returns silently. A context that is not an Activity, such as an
     * application context, needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    private static final void startUrl(Context context, String url, JoinPoint point) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This follows the same chain as the two-argument start. The extra title argument is carried
     * through each step into the intent.
     */
    @CheckNet
    @DebugLog
    public static void start(Context context, String url, String title) {
        try {
            // Three arguments are passed as an explicit array, unlike the two-argument overload.
            JoinPoint point = Factory.makeJP(sStartTitlePart, null, null, new Object[]{context, url, title});
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] state = {context, url, title, point};
            // State order must match BrowserStartTitleClosure.run: context, url, title, join
            // point.
            ProceedingJoinPoint closurePoint = new BrowserStartTitleClosure(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = sStartTitleDebugLog;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class, String.class)
                        .getAnnotation(DebugLog.class);
                sStartTitleDebugLog = annotation;
            }
            aspect.aroundJoinPoint(closurePoint, (DebugLog) annotation);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 日志切面之后再经过网络检查切面
    static final void startWithTitleAspect(Context context, String url, String title, JoinPoint point) {
        try {
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingPoint = (ProceedingJoinPoint) point;
            Annotation annotation = sStartTitleCheckNet;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class, String.class)
                        .getAnnotation(CheckNet.class);
                sStartTitleCheckNet = annotation;
            }
            startTitleCheckNetAdvice(context, url, title, point, aspect, proceedingPoint, (CheckNet) annotation);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * This applies the same network rule as startUrlCheckNetAdvice: an unreachable network shows
     * the hint and the intent is never built.
     */
    private static final void startTitleCheckNetAdvice(Context context, String url, String title,
            JoinPoint thisJoinPoint, CheckNetAspect aspectInstance, ProceedingJoinPoint joinPoint,
            CheckNet checkNet) {
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        startTitle(context, url, title, joinPoint);
    }

    /**
     * The url is still required, but a null title is stored as given. initData then sets whatever
     * the "title" extra holds.
     */
    private static final void startTitle(Context context, String url, String title, JoinPoint point) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);

        // 绑定状态
        mBrowserView.setLifecycleOwner(this);

        // A pull calls onRefresh, which goes through reload and its network check.
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The loading state stays until onPageFinished calls showComplete, or onReceivedError
        // replaces it with the error view.
        showLoading();
        // The "title" extra is set only by the three-argument start.
        setTitle(getString("title"));
        mBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        // The clients are attached before loadUrl so the first page's start, finish and error
        // callbacks reach them.
        mBrowserView.loadUrl(getString("url"));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onLeftClick(View v) {
        if (mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule. Returning true consumes the event so the
        // activity is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private final class MyBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar becomes visible when each page starts and is hidden again in onPageFinished.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            // Finishing here also ends a pull-to-refresh started in onRefresh.
            mRefreshLayout.finishRefresh();
            showComplete();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // showError is posted rather than called directly. Its retry action calls reload, so a
            // retry also passes the network check.
            post(() -> showError(v -> reload()));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reload();
    }

    @CheckNet
    private void reload() {
        try {
            // The activity is passed as both this and target because reload is an instance method.
            JoinPoint point = Factory.makeJP(sReloadPart, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingPoint = (ProceedingJoinPoint) point;
            Annotation annotation = sReloadCheckNet;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("reload").getAnnotation(CheckNet.class);
                sReloadCheckNet = annotation;
            }
            // Unlike start, reload has no logging step and goes straight to the network check.
            reloadCheckNetAdvice(this, point, aspect, proceedingPoint, (CheckNet) annotation);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The rule matches the start overloads: with a missing application or ConnectivityManager the
     * reload proceeds, and with no connected network it shows the hint and returns.
     */
    private static final void reloadCheckNetAdvice(BrowserActivity activity, JoinPoint thisJoinPoint,
            CheckNetAspect aspectInstance, ProceedingJoinPoint joinPoint, CheckNet checkNet) {
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        reloadWebView(activity, joinPoint);
    }

    /**
     * This reaches the instance field through the activity argument because the method is static.
     */
    private static final void reloadWebView(BrowserActivity activity, JoinPoint point) {
        // 调用 WebView 的重新加载方法
        activity.mBrowserView.reload();
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the unchecked cast lets any
        // throwable leave the method as it is. The return type lets callers write throw rethrow(e)
        // so that path is seen to end.
        throw (T) thrown;
    }

    private final class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private MyBrowserChromeClient(BrowserView view) {
            super(view);
        }

        /**
         * The empty body means the superclass handling is not called for received titles.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        /**
         * The empty body means the superclass handling is not called for received icons.
         */
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebChromeClient reports progress from 0 to 100, which is written straight into the
            // progress bar.
            mProgressBar.setProgress(newProgress);
        }
    }
}
