/*
 * Same WebView bridge shape as HtmlBingBean: getData returns the constructor's string to the page,
 * and showToast hands the page's message to the HtmlClick listener set by setHtmlClick.
 */
package com.nordevex.ysproject.bean;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class HtmlGuijiBean {

    private HtmlClick htmlClick;
    private Context mContext;
    private String data;

    public HtmlGuijiBean(Context c, String data) {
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
