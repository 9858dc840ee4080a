/*
 * Lists the devices on one car: code and msg around entries with an id, number, type, IMEI string,
 * current temperature and humidity, and warnLine.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 车辆上的设备（tms-system/api/getDeviceInfoByCarId）
 */
public final class GetDeviceInfoByCarIdBean {
    private int code;
    private String msg;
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
        private int id;
        private String deviceNo;
        private String deviceType;
        private String deviceImei;
        /**
         * Boxed Double, so an absent reading stays null rather than 0.0. Unboxing a null into a
         * double throws NullPointerException, so check for null first. Humidity follows the same
         * rule.
         */
        private Double temperature;
        private Double humidity;
        /**
         * A String, not a number, so parse it before comparing it with the readings.
         */
        private String warnLine;

        public int getId() {
            return id;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDeviceImei() {
            return deviceImei;
        }

        public Double getTemperature() {
            return temperature;
        }

        public Double getHumidity() {
            return humidity;
        }

        public String getWarnLine() {
            return warnLine;
        }
    }
}
