/*
 * Builds a paged, sortable query against the delivery-list endpoint, filtered by any mix of
 * driver, car, dispatch, store, status and a start-to-end date range. Each setter stores one value
 * and returns this object, so a caller chains only the filters it needs. String filters left unset
 * stay null, while the page fields stay 0.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetDeliveryListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-order/api/getDeliveryList";
    }

    private String orderByColumn;
    private String isAsc;
    private String driverId;
    private String carId;
    private String dispatchId;
    private String storeErpId;
    private String status;
    /**
     * The dates are held as strings with no parsing here, so their format and their order are up
     * to the caller.
     */
    private String startDate;
    private String endDate;
    private int pageNum;
    private int pageSize;

    public GetDeliveryListApi setOrderByColumn(String orderByColumn){
        this.orderByColumn=orderByColumn;
        return this;
    }
    public GetDeliveryListApi setIsAsc(String isAsc){
        this.isAsc=isAsc;
        return this;
    }
    public GetDeliveryListApi setDriverId(String driverId){
        this.driverId=driverId;
        return this;
    }
    public GetDeliveryListApi setStoreErpId(String storeErpId){
        this.storeErpId=storeErpId;
        return this;
    }
    public GetDeliveryListApi setDispatchId(String dispatchId){
        this.dispatchId=dispatchId;
        return this;
    }
    public GetDeliveryListApi setCarId(String carId){
        this.carId=carId;
        return this;
    }
    public GetDeliveryListApi setStatus(String status){
        this.status=status;
        return this;
    }
    public GetDeliveryListApi setStartDate(String startDate){
        this.startDate=startDate;
        return this;
    }
    public GetDeliveryListApi setEndDate(String endDate){
        this.endDate=endDate;
        return this;
    }

    /**
     * Page number and size are plain ints with no range check; a caller that skips them leaves
     * both at 0.
     */
    public GetDeliveryListApi setPageNum(int pageNum){
        this.pageNum=pageNum;
        return this;
    }
    public GetDeliveryListApi setPageSize(int pageSize){
        this.pageSize=pageSize;
        return this;
    }


}
