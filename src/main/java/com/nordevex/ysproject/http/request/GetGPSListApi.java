/*
 * Requests GPS records for one car between a start time and an end time. The three values are
 * strings set by chained setters, and nothing checks the time format or order.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetGPSListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-order/api/getGPSList";
    }
    private String carId;
    private String startTime;
    private String endTime;
    public GetGPSListApi setCarId(String carId){
        this.carId =carId;
        return this;
    }
    public GetGPSListApi setStartTime(String startTime){
        this.startTime =startTime;
        return this;
    }
    public GetGPSListApi setEndTime(String endTime){
        this.endTime =endTime;
        return this;
    }
}
