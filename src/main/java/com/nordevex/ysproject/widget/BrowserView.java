/*
 * A WebView with JavaScript and DOM storage switched on that can follow a host's lifecycle.
 * setLifecycleOwner registers it as an observer: resume and pause are forwarded to the WebView,
 * and destroy unregisters it, stops loading and destroys it. The two nested client classes add
 * nothing and only give the typed setters their parameter types.
 */
package com.nordevex.ysproject.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 *    desc   : 基于原生 WebView 封装（JavaScript 开启，跟随宿主生命周期）
 */
public final class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bundled pages talk to their JavaScript bridges
        getSettings().setJavaScriptEnabled(true);
        // Gives pages localStorage and sessionStorage.
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * 绑定宿主的生命周期：暂停、恢复、销毁
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Call once; LifecycleRegistry replays missed events on registration, so an owner that is
        // already resumed delivers ON_RESUME at once.
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_DESTROY:
                // Unregistered before destroy so no later event reaches a destroyed WebView, which
                // must not be used afterwards.
                source.getLifecycle().removeObserver(this);
                stopLoading();
                destroy();
                break;
            default:
                break;
        }
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /**
     * 页面加载回调，子类按需重写
     */
    public static class BrowserViewClient extends WebViewClient {
    }

    /**
     * 浏览器回调（标题、图标、进度），子类按需重写
     */
    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * The view argument is not used.
         */
        public BrowserChromeClient(BrowserView view) {
        }
    }
}
