/*
 * Carries the list of cars the user may see: code and msg around a data list of carId and
 * carNumber pairs.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 用户可查看的车辆（tms-system/api/getCarListByUser）
 */
public final class GetCarListByUserBean {
    private int code;
    private String msg;
    /**
     * Null when absent, because nothing here substitutes an empty list, so check it before
     * iterating.
     */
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

    public static class DataBean {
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
