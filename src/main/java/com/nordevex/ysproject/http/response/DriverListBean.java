/*
 * Holds a driver list reply: a numeric code and message plus rows, each with an int id, a name and
 * a phone. No field has a setter, so every value reads 0 or null until it is populated from
 * outside.
 */
package com.nordevex.ysproject.http.response;

import java.io.Serializable;
import java.util.List;

/**
 *    desc   : 司机列表（tms-system/api/driverList）
 */
public final class DriverListBean {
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

    /**
     * Serializable with only int and String fields, so a single row can be serialized on its own.
     */
    public static class RowsBean implements Serializable {
        private int driverId;
        private String driverName;
        private String driverPhone;

        public int getDriverId() {
            return driverId;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }
    }
}
