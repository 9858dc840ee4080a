/*
 * Wraps a reply whose data holds only a list of id strings. Callers go through getData() and then
 * getTransOrderIdList(), and must null-check both steps.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 当前车辆的运单号（tms-order/api/getTransOrderListInfo）
 */
public final class HomeNewOrderBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> transOrderIdList;

        public List<String> getTransOrderIdList() {
            return transOrderIdList;
        }
    }
}
