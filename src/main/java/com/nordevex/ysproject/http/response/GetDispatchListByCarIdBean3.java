/*
 * Carries a page of finished dispatches: code, msg, a total count kept apart from the rows, and
 * rows naming the dispatch, car, enterprise, send and accept times, weight and volume sums, and
 * counts of orders and of accepted, rejected and error items.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 已完成的派车单（tms-order/api/getDeliveryList）
 */
public final class GetDispatchListByCarIdBean3 {
    private int code;
    private String msg;
    /**
     * Reported separately from rows; nothing here checks it against rows.size().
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
     * Not Serializable, unlike the row type in GetDispatchListByCarIdBean.
     */
    public static class RowsBean {
        private String dispatchId;
        private String storeErpId;
        private String enterpriseName;
        private String carNumber;
        private String sendTime;
        private String acceptTime;
        private int carId;
        /**
         * Weight and volume arrive as strings and need parsing before any arithmetic.
         */
        private String sumWeight;
        private String sumVolumn;
        private int ordersNum;
        /**
         * acceptNum, rejectNum and errorNum are read as given; nothing here checks that they add
         * up to ordersNum.
         */
        private int acceptNum;
        private int rejectNum;
        private int errorNum;

        public String getDispatchId() {
            return dispatchId;
        }

        public String getStoreErpId() {
            return storeErpId;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public int getCarId() {
            return carId;
        }

        public String getSumWeight() {
            return sumWeight;
        }

        public String getSumVolumn() {
            return sumVolumn;
        }

        public int getOrdersNum() {
            return ordersNum;
        }

        public int getAcceptNum() {
            return acceptNum;
        }

        public int getRejectNum() {
            return rejectNum;
        }

        public int getErrorNum() {
            return errorNum;
        }
    }
}
