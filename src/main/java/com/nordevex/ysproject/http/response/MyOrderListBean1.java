/*
 * Carries a waybill list reply: code and msg around rows, each a waybill with an id, a transNum,
 * contact details and a list of sub-waybills. This sub-waybill class stands alone. It repeats many
 * fields of MyYDOrderListBean's sub-waybill but also holds boxTypeName and lacks the contact
 * province, city and area, so the two types are not interchangeable. Only the sub-waybill is
 * Serializable; the row and the wrapper are not. There is no total field, unlike the paged sibling
 * beans.
 */
package com.nordevex.ysproject.http.response;

import java.io.Serializable;
import java.util.List;

/**
 *    desc   : 运单列表（tms-order/api/getTransOrderListByParam）
 */
public final class MyOrderListBean1 {
    private int code;
    private String msg;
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

    public static class RowsBean {
        private String transOrderId;
        /**
         * An int read as given; nothing here compares it with the size of subTransOrderList.
         */
        private int transNum;
        private String contactPerson;
        private String contactPhone;
        /**
         * The contact address is one string. Only the sender side of a sub-waybill is split into
         * province, city and area.
         */
        private String contactAddress;
        private List<SubTransOrderListBean> subTransOrderList;

        public String getTransOrderId() {
            return transOrderId;
        }

        public int getTransNum() {
            return transNum;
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

        public List<SubTransOrderListBean> getSubTransOrderList() {
            return subTransOrderList;
        }

        /**
         * Has only String and int fields, so a sub-waybill can be serialized on its own without
         * its row.
         */
        public static class SubTransOrderListBean implements Serializable {
            private String transOrderId;
            private String boxTypeName;
            private String contactPerson;
            private String contactPhone;
            private String contactAddress;
            private String sendPerson;
            private String sendPhone;
            private String sendProvince;
            private String sendCity;
            private String sendArea;
            private String sendAddress;
            private String enterpriseName;
            /**
             * A raw int code, so mapping values to display text is left to callers. An absent
             * value reads 0.
             */
            private int transStatus;

            public String getTransOrderId() {
                return transOrderId;
            }

            public String getBoxTypeName() {
                return boxTypeName;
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

            public String getEnterpriseName() {
                return enterpriseName;
            }

            public int getTransStatus() {
                return transStatus;
            }
        }
    }
}
