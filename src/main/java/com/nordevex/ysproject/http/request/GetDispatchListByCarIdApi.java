/*
 * Requests dispatch records for a car, narrowed by driver and status. The three string parameters
 * are set by chained setters, and any that is skipped stays null.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetDispatchListByCarIdApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-order/api/getDispatchListByCarId";
    }
    //车牌表id
    private String carId;
    //司机Id
    private String driverId;
    /**
     * Status is free text here; no value is checked before it is stored.
     */
    private String status;
    public GetDispatchListByCarIdApi setCarId(String carId){
        this.carId =carId;
        return this;
    }
    public GetDispatchListByCarIdApi setDriverId(String driverId){
        this.driverId =driverId;
        return this;
    }
    public GetDispatchListByCarIdApi setStatus(String status){
        this.status =status;
        return this;
    }

}
