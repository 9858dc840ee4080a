/*
 * Carries a paged carrier list: code, msg, a total and Serializable rows, each with an int id and
 * the carrier name, contact person, position and phone strings.
 */
package com.nordevex.ysproject.http.response;

import java.io.Serializable;
import java.util.List;

/**
 *    desc   : 承运商列表（tms-system/api/carrierList）
 */
public final class KuaiDiListBean {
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

    /**
     * Has only int and String fields, so a row can be serialized whole.
     */
    public static class RowsBean implements Serializable {
        /**
         * Reads 0 when absent, which a caller cannot tell apart from a real id of 0.
         */
        private int carrierId;
        private String carrierName;
        private String carrierPerson;
        private String positionName;
        private String contactPhone;

        public int getCarrierId() {
            return carrierId;
        }

        public String getCarrierName() {
            return carrierName;
        }

        public String getCarrierPerson() {
            return carrierPerson;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getContactPhone() {
            return contactPhone;
        }
    }
}
