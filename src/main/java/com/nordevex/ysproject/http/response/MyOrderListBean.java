/*
 * Carries a paged order reply: code, msg, a total and Serializable rows, each holding an order
 * number, enterprise, contact details, an isdakai flag and the order's waybills. The waybill type
 * inherits the fields of MyYDOrderListBean's sub-waybill and adds boxTypeName and parentId. A
 * change to that parent class therefore changes what this bean holds.
 */
package com.nordevex.ysproject.http.response;

import java.io.Serializable;
import java.util.List;

/**
 *    desc   : 我的订单（tms-order/api/getOrderList）
 */
public final class MyOrderListBean {
    private int code;
    private String msg;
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

    public static class RowsBean implements Serializable {
        private String orderSn;
        private String enterpriseName;
        private String contactPerson;
        private String contactPhone;
        private String contactProvince;
        private String contactCity;
        private String contactArea;
        private String contactAddress;
        /**
         * The only row field with a setter, so it is the one value the client changes after
         * parsing. It starts false.
         */
        private boolean isdakai;
        /**
         * Each element is a TransOrderInfoListBean, so callers get both the inherited and the
         * added fields. The list is null when absent.
         */
        private List<TransOrderInfoListBean> transOrderInfoList;

        public String getOrderSn() {
            return orderSn;
        }

        public String getEnterpriseName() {
            return enterpriseName;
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

        public boolean getIsdakai() {
            return isdakai;
        }

        public void setIsdakai(boolean isdakai) {
            this.isdakai = isdakai;
        }

        public List<TransOrderInfoListBean> getTransOrderInfoList() {
            return transOrderInfoList;
        }

        /**
         * A waybill of the order: transOrderId, the addresses and transStatus as OrderDescActivity reads them.
         */
        public static class TransOrderInfoListBean extends MyYDOrderListBean.RowsBean.SubTransOrderListBean {
            /**
             * Declared here because the parent type has no boxTypeName field. parentId likewise
             * exists only in this subclass. Serializable comes from the parent.
             */
            private String boxTypeName;
            private String parentId;

            public String getBoxTypeName() {
                return boxTypeName;
            }

            public String getParentId() {
                return parentId;
            }
        }
    }
}
