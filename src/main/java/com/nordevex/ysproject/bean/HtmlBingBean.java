/*
 * Bridge object for a WebView: the page reads the constructor's data string through getData and
 * sends messages through showToast, which passes them to the HtmlClick listener set by
 * setHtmlClick.
 */
package com.nordevex.ysproject.bean;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * desc   : 与js交互呢
 */
public class HtmlBingBean {

    private HtmlClick htmlClick;
    private Context mContext;
    private String data;

    public HtmlBingBean(Context c, String data) {
        this.data = data;
        this.mContext = c;
    }

    /**
     * web端调用这个获取数据
     */
    @JavascriptInterface
    public String getData() {
        return data;
    }

    @JavascriptInterface
    public void showToast(String webMessage) {
        htmlClick.onHtmlClick(webMessage);
    }

    public void setHtmlClick(HtmlClick htmlClick) {
        this.htmlClick = htmlClick;
    }
}
