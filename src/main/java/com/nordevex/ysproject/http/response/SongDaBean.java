/*
 * Holds only code and msg; the call returns no data that this type keeps.
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 送达的返回（tms-order/api/acceptTransOrder）
 */
public final class SongDaBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
