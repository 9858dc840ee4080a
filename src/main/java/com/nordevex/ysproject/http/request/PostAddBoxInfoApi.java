/*
 * Holds a driver id, a car id and trans order ids for the addDriverToTransOrder path, with setters
 * that each return this.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class PostAddBoxInfoApi implements IRequestApi {
    /**司机Id*/
    private String driverId;
    /**车辆ID*/
    private String carId;
    /**
     * A single transOrderId and a transOrderIds String are both kept. They are set independently,
     * and this class does not reconcile one with the other.
     */
    private String transOrderId;
    private String transOrderIds;

    @Override
    public String getApi() {
        return "tms-order/api/addDriverToTransOrder";
    }

    public PostAddBoxInfoApi setCarId(String carId) {
        this.carId = carId;
        return this;
    }

    public PostAddBoxInfoApi setTransOrderId(String transOrderId){
        this.transOrderId = transOrderId;
        return this;
    }
    public PostAddBoxInfoApi setTransOrderIds(String transOrderIds){
        this.transOrderIds = transOrderIds;
        return this;
    }

    public PostAddBoxInfoApi setDriverId(String driverId){
        this.driverId = driverId;
        return this;
    }
}
