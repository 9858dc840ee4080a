/*
 * Gson target for a box lookup by scanned code: code and msg plus a data object with the order id
 * and contact details. Fields have getters only and keep their defaults, null or 0, when a key is
 * missing from the reply.
 */
package com.nordevex.ysproject.http.request;

/**
 *    desc   : 扫码查询的箱子和运单（tms-order/api/getBoxInfoByCode）
 */
public final class BoxInfoBean {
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
        private String transOrderId;
        private String contactPerson;
        private String contactPhone;
        private String contactAddress;

        public String getTransOrderId() {
            return transOrderId;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getContactAddress() {
            return contactAddress;
        }
    }
}
