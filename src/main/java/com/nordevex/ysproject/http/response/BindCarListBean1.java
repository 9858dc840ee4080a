/*
 * Gson target for one car looked up by plate number: code and msg with a single car in data. The
 * car class is Serializable and is also used by CarInfoByCarBean, so both replies give the same
 * type.
 */
package com.nordevex.ysproject.http.response;

import java.io.Serializable;

/**
 *    desc   : 按车牌号查询的车辆信息（tms-system/api/getCarInfoByCar）
 */
public final class BindCarListBean1 {
    private int code;
    private String msg;
    /**
     * A single object, not a list as in BindCarListBean; null when the reply has no data key.
     */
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

    /**
     * Has the same fields as BindCarListBean.DataBean except carDeviceNumberNo, and no setters;
     * being Serializable, it can travel as an Intent or Bundle extra.
     */
    public static class DataBean implements Serializable {
        /**
         * An int, so a missing id reads as 0.
         */
        private int carId;
        private String carNumber;
        private String carDriverCard;
        private String carDriverCardDate;
        private String carTypeName;
        private String carConfigName;
        private String carModelName;
        private String fleetName;
        private String carLoad;
        private String carPic;

        public int getCarId() {
            return carId;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getCarDriverCard() {
            return carDriverCard;
        }

        public String getCarDriverCardDate() {
            return carDriverCardDate;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public String getCarConfigName() {
            return carConfigName;
        }

        public String getCarModelName() {
            return carModelName;
        }

        public String getFleetName() {
            return fleetName;
        }

        public String getCarLoad() {
            return carLoad;
        }

        public String getCarPic() {
            return carPic;
        }
    }
}
