/*
 * Wraps one device's readings reply. Code and msg surround a single DataBean, not a list, which
 * holds min, average and max figures for two temperature sets and two humidity sets, plus the list
 * of individual points. The summary numbers are primitive doubles, so a missing figure reads 0.0
 * and cannot be told apart from a real zero. Each TrajectoryListBean point carries both sets
 * again. Unlike the rest of the bean, a point's values have setters, so a caller can overwrite
 * them after parsing without touching the summary figures.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 设备的温湿度记录和统计（tms-system/api/getCarTrajectoryListByDeviceNo）
 */
public final class GetCarTrajectoryListByDeviceNoBean {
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
        /**
         * The unsuffixed fields form the first set. The fields ending in 1 form a second, parallel
         * set with the same min, avg and max layout.
         */
        private double minTemperature;
        private double avgTemperature;
        private double maxTemperature;
        private double minHum;
        private double avgHum;
        private double maxHum;
        private double minTemperature1;
        private double avgTemperature1;
        private double maxTemperature1;
        private double minHum1;
        private double avgHum1;
        private double maxHum1;
        /**
         * Null if absent, so iterate only after a null check.
         */
        private List<TrajectoryListBean> trajectoryList;

        public double getMinTemperature() {
            return minTemperature;
        }

        public double getAvgTemperature() {
            return avgTemperature;
        }

        public double getMaxTemperature() {
            return maxTemperature;
        }

        public double getMinHum() {
            return minHum;
        }

        public double getAvgHum() {
            return avgHum;
        }

        public double getMaxHum() {
            return maxHum;
        }

        public double getMinTemperature1() {
            return minTemperature1;
        }

        public double getAvgTemperature1() {
            return avgTemperature1;
        }

        public double getMaxTemperature1() {
            return maxTemperature1;
        }

        public double getMinHum1() {
            return minHum1;
        }

        public double getAvgHum1() {
            return avgHum1;
        }

        public double getMaxHum1() {
            return maxHum1;
        }

        public List<TrajectoryListBean> getTrajectoryList() {
            return trajectoryList;
        }

        public static class TrajectoryListBean {
            /**
             * A long, unlike the int ids in the sibling beans.
             */
            private long carTrajectoryId;
            /**
             * Kept as the raw string, so any parsing or formatting is left to the caller.
             */
            private String time;
            private double carTemperature;
            private double carTemperature1;
            private double carHum;
            private double carHum1;

            public long getCarTrajectoryId() {
                return carTrajectoryId;
            }

            public String getTime() {
                return time;
            }

            public double getCarTemperature() {
                return carTemperature;
            }

            /**
             * The setters rewrite a point's values in place. The enclosing DataBean's min, avg and
             * max fields are not recomputed, so they can stop matching the points.
             */
            public void setCarTemperature(double carTemperature) {
                this.carTemperature = carTemperature;
            }

            public double getCarTemperature1() {
                return carTemperature1;
            }

            public void setCarTemperature1(double carTemperature1) {
                this.carTemperature1 = carTemperature1;
            }

            public double getCarHum() {
                return carHum;
            }

            public void setCarHum(double carHum) {
                this.carHum = carHum;
            }

            public double getCarHum1() {
                return carHum1;
            }

            public void setCarHum1(double carHum1) {
                this.carHum1 = carHum1;
            }
        }
    }
}
