/*
 * Response listing the nodes of a waybill: code and msg hold the status, and each data entry
 * records one node with its creation time, node name, description and temperature.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 运单的节点（tms-system/api/getTransOrderInfoByTransOrderId）
 */
public final class OrderDescJDBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String createTime;
        private String node;
        private String describes;
        /**
         * Kept as a string, like createTime, so any parsing is left to the caller.
         */
        private String temperature;

        public String getCreateTime() {
            return createTime;
        }

        public String getNode() {
            return node;
        }

        public String getDescribes() {
            return describes;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
