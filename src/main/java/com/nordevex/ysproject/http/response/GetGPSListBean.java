/*
 * Holds a track reply: code, msg and a list of points, each a latitude and longitude pair.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 轨迹点（百度坐标）
 */
public final class GetGPSListBean {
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
        /**
         * Both coordinates are strings, so check each for null and parse it before any numeric
         * use.
         */
        private String gpsLat;
        private String gpsLng;

        public String getGpsLat() {
            return gpsLat;
        }

        public String getGpsLng() {
            return gpsLng;
        }
    }
}
