/*
 * Response listing a carrier's vehicles: each row pairs a numeric carId with a carNumber string,
 * and total is the count the server reports.
 */
package com.nordevex.ysproject.http.response;

import java.io.Serializable;
import java.util.List;

/**
 *    desc   : 承运商的车辆（tms-system/api/getCarListByCarrierId）
 */
public final class ZXGCarListBean {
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
     * Serializable, so a row can be put into an Intent or Bundle extra.
     */
    public static class RowsBean implements Serializable {
        private int carId;
        private String carNumber;

        public int getCarId() {
            return carId;
        }

        public String getCarNumber() {
            return carNumber;
        }
    }
}
