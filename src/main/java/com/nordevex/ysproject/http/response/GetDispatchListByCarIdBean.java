/*
 * Carries a dispatch list reply: code and msg around DataBean rows, each describing one dispatch
 * with its sums and counts, sender and receiver contacts and addresses, times, and customer and
 * enterprise names. Rows are Serializable, so one can be handed on whole, but the outer wrapper is
 * not. Nothing in the class assigns a field, so every value reads 0 or null until it is populated
 * from outside.
 */
package com.nordevex.ysproject.http.response;

import java.io.Serializable;
import java.util.List;

/**
 *    desc   : 派车单列表（tms-order/api/getDispatchListByCarId、waitDeliveryList）
 */
public final class GetDispatchListByCarIdBean {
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

    /**
     * Every field is a String or an int, so the row serializes without needing any other
     * Serializable types.
     */
    public static class DataBean implements Serializable {
        private String dispatchId;
        private String storeErpId;
        /**
         * The totals arrive as strings, so convert them before doing arithmetic and expect null
         * when absent. sumWeight follows the same rule.
         */
        private String sumVolumn;
        private String sumWeight;
        /**
         * orderNum, ordersNum and syNum are three separate counts read straight from the reply;
         * nothing here relates them to each other.
         */
        private int orderNum;
        /**
         * A single String, not a parsed list, so a caller needing elements must split it.
         */
        private String storeOrderList;
        private int ordersNum;
        private int syNum;
        private String sendPerson;
        private String sendPhone;
        /**
         * The sender address is split into province, city, area and street parts, and a caller
         * joining them must handle any part being null. The contact fields below use the same
         * layout.
         */
        private String sendProvince;
        private String sendCity;
        private String sendArea;
        private String sendAddress;
        /**
         * Both times stay as unparsed strings.
         */
        private String createTime;
        private String sendTime;
        private String contactPerson;
        private String contactPhone;
        private String contactProvince;
        private String contactCity;
        private String contactArea;
        private String contactAddress;
        private String customerName;
        private String enterpriseName;

        public String getDispatchId() {
            return dispatchId;
        }

        public String getStoreErpId() {
            return storeErpId;
        }

        public String getSumVolumn() {
            return sumVolumn;
        }

        public String getSumWeight() {
            return sumWeight;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public String getStoreOrderList() {
            return storeOrderList;
        }

        public int getOrdersNum() {
            return ordersNum;
        }

        public int getSyNum() {
            return syNum;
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

        public String getCreateTime() {
            return createTime;
        }

        public String getSendTime() {
            return sendTime;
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

        public String getCustomerName() {
            return customerName;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }
    }
}
