/*
 * Response carrying a waybill's vehicle track: each data entry is one point with latitude,
 * longitude and vehicle temperature, all kept as strings, so callers parse them before using them
 * as numbers.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 运单的轨迹（tms-system/api/getCarTrajectoryListByTransOrder）
 */
public final class OrderDescGJBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String gpsLat;
        private String gpsLng;
        private String carTemperature;

        public String getGpsLat() {
            return gpsLat;
        }

        public String getGpsLng() {
            return gpsLng;
        }

        public String getCarTemperature() {
            return carTemperature;
        }
    }
}
