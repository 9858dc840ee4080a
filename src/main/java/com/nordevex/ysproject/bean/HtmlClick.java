/*
 * Callback that receives a string sent from a web page bridge.
 */
package com.nordevex.ysproject.bean;

public interface HtmlClick {
    void onHtmlClick(String data);
}
