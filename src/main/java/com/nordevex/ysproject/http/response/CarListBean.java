/*
 * Gson target for a car list. Unlike most replies, the items sit under rows instead of data, and
 * each row carries only id, plate, type name and load.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 车辆列表（tms-system/api/carList）
 */
public final class CarListBean {
    private int code;
    private String msg;
    /**
     * A missing rows key leaves this null; an empty array gives an empty list.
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

    public static class RowsBean {
        private int carId;
        private String carNumber;
        private String carTypeName;
        /**
         * carLoad stays a string as sent, with no numeric parsing.
         */
        private String carLoad;

        public int getCarId() {
            return carId;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public String getCarLoad() {
            return carLoad;
        }
    }
}
