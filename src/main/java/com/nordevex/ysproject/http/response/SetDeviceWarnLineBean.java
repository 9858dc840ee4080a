/*
 * Status-only response: code and msg are the whole result, with no data payload.
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 设置设备温度报警区间的返回（tms-system/api/setDeviceWarnLine）
 */
public final class SetDeviceWarnLineBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
