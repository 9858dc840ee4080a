/*
 * Gson target for the cars bound to a driver: code and msg with data as a list of cars. Each car
 * implements Serializable, so it can be put in an Intent or Bundle as an extra.
 */
package com.nordevex.ysproject.http.response;

import java.io.Serializable;
import java.util.List;

/**
 *    desc   : 司机绑定的车辆列表（tms-system/api/getCarListByDriver、getCarListByDelivery）
 */
public final class BindCarListBean {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data key; an empty array gives an empty list.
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

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape, and it changes
     * when fields are added or removed.
     */
    public static class DataBean implements Serializable {
        /**
         * An int, so a missing or null key leaves it 0.
         */
        private int carId;
        private String carNumber;
        /**
         * Present only here, not in BindCarListBean1.DataBean.
         */
        private String carDeviceNumberNo;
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

        /**
         * carNumber is the only field with a setter, so it is the one value that can change after
         * parsing.
         */
        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getCarDeviceNumberNo() {
            return carDeviceNumberNo;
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
