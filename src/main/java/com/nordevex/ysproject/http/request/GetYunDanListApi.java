/*
 * Builds a request for the same getTransOrderListInfo path as GetOrderListInfoApi. It adds
 * enterprise, purpose and customer name filters to the driver, car and allocation-status ones.
 * Every field is a String that stays null unless its setter is called, and each setter returns
 * this so calls can be chained.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetYunDanListApi implements IRequestApi {

    private String driverId;
    private String carId;
    /**
     * The name filters are stored exactly as passed, with no trimming or case change applied here.
     */
    private String enterpriseName;
    private String purposeName;
    private String allocateStatus;
    private String customerName;

    @Override
    public String getApi() {
        return "tms-order/api/getTransOrderListInfo";
    }

    public GetYunDanListApi setDriverId(String driverId){
        this.driverId = driverId;
        return this;
    }
    public GetYunDanListApi setCarId(String carId){
        this.carId = carId;
        return this;
    }

    public GetYunDanListApi setEnterpriseName(String enterpriseName){
        this.enterpriseName = enterpriseName;
        return this;
    }

    public GetYunDanListApi setPurposeName(String purposeName){
        this.purposeName = purposeName;
        return this;
    }
    public GetYunDanListApi setAllocateStatus(String allocateStatus){
        this.allocateStatus = allocateStatus;
        return this;
    }
    public GetYunDanListApi setCustomerName(String customerName){
        this.customerName = customerName;
        return this;
    }
}
