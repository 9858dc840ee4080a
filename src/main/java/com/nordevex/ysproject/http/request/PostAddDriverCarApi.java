/*
 * Pairs a car id with a driver id for the addDriverCar path under tms-system. Both are Strings
 * that stay null unless set, and the setters return this for chaining.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *    说明   : 司机-车辆添加接口
 */
public final class PostAddDriverCarApi implements IRequestApi {
    /**车辆id*/
    private String carId;
    /**司机id*/
    private String driverId;


    @Override
    public String getApi() {
        return "tms-system/api/addDriverCar";
    }

    public PostAddDriverCarApi setDriverId(String driverId){
        this.driverId = driverId;
        return this;
    }
    public PostAddDriverCarApi setCarId(String carId){
        this.carId = carId;
        return this;
    }
}
