/*
 * Carries a paged list reply: code, msg, a total and rows. Each row gives enterprise and customer
 * names, phones and addresses, a purposeName and two counts. Rows are Serializable, so a whole row
 * can be passed on.
 */
package com.nordevex.ysproject.http.response;

import java.io.Serializable;
import java.util.List;

/**
 *    desc   : 首页运单列表（tms-order/api/getTransOrderListDriver）
 */
public final class HomeNewOrderListBean {
    private int code;
    private String msg;
    /**
     * Kept apart from rows; nothing here ties it to rows.size().
     */
    private int total;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Addresses are single strings here, not split into province, city and area as in the dispatch
     * beans.
     */
    public static class RowsBean implements Serializable {
        private String enterpriseName;
        private String enterprisePhone;
        private String enterpriseAddress;
        private String customerName;
        private String customerPhone;
        private String customerAddress;
        private String purposeName;
        /**
         * orderNum and transDriverNum are plain ints read as given; when absent they read 0, not
         * null.
         */
        private int orderNum;
        private int transDriverNum;

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getEnterprisePhone() {
            return enterprisePhone;
        }

        public String getEnterpriseAddress() {
            return enterpriseAddress;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public String getCustomerAddress() {
            return customerAddress;
        }

        public String getPurposeName() {
            return purposeName;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public int getTransDriverNum() {
            return transDriverNum;
        }
    }
}
