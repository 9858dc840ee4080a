/*
 * Gson target for a car's latest reading. Temperature is a double and humidity a string, so a
 * missing temperature reads as 0.0 while a missing humidity is null.
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 车辆最新温湿度（tms-system/api/getCarLastTrajectoryByCarId）
 */
public final class CarWenShiDuBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double carTemperature;
        private String carHum;

        public double getCarTemperature() {
            return carTemperature;
        }

        public String getCarHum() {
            return carHum;
        }
    }
}
