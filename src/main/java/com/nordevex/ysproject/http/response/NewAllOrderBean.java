/*
 * Response for the order-grab list: a status code, a message and one row per order, each row
 * holding the order's id, serial, status and the names, phones and split addresses of both ends.
 * Only getters are declared, so values reach the private fields only through reflection, such as a
 * JSON parser, and callers can only read them.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 抢单列表（tms-order/api/getOrderListByCustomerPerson）
 */
public final class NewAllOrderBean {
    private int code;
    private String msg;
    /**
     * A key missing from the response leaves the Java default here, null, and 0 for the int
     * fields, so callers check rows before iterating.
     */
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One order: the send* fields describe the sending side and the contact* fields the receiving
     * side, each split into province, city, area and street address.
     */
    public static class RowsBean {
        private int orderId;
        private String orderSn;
        /**
         * Kept as the raw number from the server; nothing in this class maps it to a meaning.
         */
        private int orderStatus;
        private String sendPerson;
        private String sendPhone;
        private String sendProvince;
        private String sendCity;
        private String sendArea;
        private String sendAddress;
        private String contactPerson;
        private String contactPhone;
        private String contactProvince;
        private String contactCity;
        private String contactArea;
        private String contactAddress;

        public int getOrderId() {
            return orderId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getSendPerson() {
            return sendPerson;
        }

        public String getSendPhone() {
            return sendPhone;
        }

        public String getSendProvince() {
            return sendProvince;
        }

        public String getSendCity() {
            return sendCity;
        }

        public String getSendArea() {
            return sendArea;
        }

        public String getSendAddress() {
            return sendAddress;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getContactProvince() {
            return contactProvince;
        }

        public String getContactCity() {
            return contactCity;
        }

        public String getContactArea() {
            return contactArea;
        }

        public String getContactAddress() {
            return contactAddress;
        }
    }
}
