/*
 * Generic reply read by code and msg; data is left as Object so any JSON shape parses, and callers
 * cast or convert it themselves.
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 只看 code、msg 的返回，data 可能是字符串（发车返回的线路 id）
 */
public final class StatusBean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
