/*
 * Carries driver, car and allocation-status filters for the getTransOrderListInfo path, with
 * chained setters that each return this.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetOrderListInfoApi implements IRequestApi {


    private String driverId;
    private String carId;
    private String allocateStatus;

    @Override
    public String getApi() {
        // GetYunDanListApi returns this same path with extra name filters, so changing the path
        // here does not change it in that class.
        return "tms-order/api/getTransOrderListInfo";
    }
    public GetOrderListInfoApi setDriverId(String driverId){
        this.driverId = driverId;
        return this;
    }
    public GetOrderListInfoApi setCarId(String carId){
        this.carId = carId;
        return this;
    }
    public GetOrderListInfoApi setAllocateStatus(String allocateStatus){
        this.allocateStatus = allocateStatus;
        return this;
    }
}
