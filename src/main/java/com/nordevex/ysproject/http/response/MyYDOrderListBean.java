/*
 * Carries a paged waybill reply: code, msg, a total and rows, each a waybill with enterprise and
 * contact details, an isdakai flag and sub-waybills. Its SubTransOrderListBean is also the parent
 * of MyOrderListBean's waybill type, so any field added, removed or renamed here changes that bean
 * too. Rows are not Serializable but sub-waybills are, so a single sub-waybill can be passed on
 * alone.
 */
package com.nordevex.ysproject.http.response;

import java.io.Serializable;
import java.util.List;

/**
 *    desc   : 我的运单（tms-order/api/getTransOrderListByParam）
 */
public final class MyYDOrderListBean {
    private int code;
    private String msg;
    /**
     * Reported separately from rows; nothing in the class checks it against the list size.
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

    public static class RowsBean {
        private String transOrderId;
        private String enterpriseName;
        private String contactPerson;
        private String contactPhone;
        private String contactAddress;
        /**
         * The only field with a setter, so it is the one piece of row state the client can change.
         * It starts false and is not tied to any other field.
         */
        private boolean isdakai;
        private List<SubTransOrderListBean> subTransOrderList;

        public String getTransOrderId() {
            return transOrderId;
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

        public String getContactAddress() {
            return contactAddress;
        }

        public boolean getIsdakai() {
            return isdakai;
        }

        public void setIsdakai(boolean isdakai) {
            this.isdakai = isdakai;
        }

        public List<SubTransOrderListBean> getSubTransOrderList() {
            return subTransOrderList;
        }

        /**
         * Neither final nor closed to extension, and Serializable, so its subclass in
         * MyOrderListBean inherits both its fields and its serializability. Its private fields are
         * reachable there only through these getters.
         */
        public static class SubTransOrderListBean implements Serializable {
            private String transOrderId;
            private String contactPerson;
            private String contactPhone;
            /**
             * Both sides are split into province, city, area and street strings, and a caller
             * joining them must handle a null part. The send fields below use the same layout.
             */
            private String contactProvince;
            private String contactCity;
            private String contactArea;
            private String contactAddress;
            private String sendPerson;
            private String sendPhone;
            private String sendProvince;
            private String sendCity;
            private String sendArea;
            private String sendAddress;
            private String enterpriseName;
            /**
             * A raw int code read as given. An absent value reads 0, and mapping values to text is
             * left to callers.
             */
            private int transStatus;

            public String getTransOrderId() {
                return transOrderId;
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
