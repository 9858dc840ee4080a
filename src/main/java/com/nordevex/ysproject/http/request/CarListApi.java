/*
 * Asks the car-list endpoint for one page of a driver's cars, with an optional sort column and
 * direction.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class CarListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/carList";
    }
    /**
     * Int fields default to 0, so driverId, pageNum and pageSize read 0 until set, unlike the
     * string fields, which stay null.
     */
    private int driverId;
    private int pageNum;
    private int pageSize;
    /**
     * isAsc is a string, not a boolean, so the caller passes the exact text the endpoint expects.
     */
    private String orderByColumn;
    private String isAsc;

    public CarListApi setDriverId(int driverId){
        this.driverId=driverId;
        return this;
    }
    public CarListApi setPageNum(int pageNum){
        this.pageNum=pageNum;
        return this;
    }
    public CarListApi setPageSize(int pageSize){
        this.pageSize=pageSize;
        return this;
    }
    public CarListApi setOrderByColumn(String orderByColumn){
        this.orderByColumn=orderByColumn;
        return this;
    }
    public CarListApi setIsAsc(String isAsc){
        this.isAsc=isAsc;
        return this;
    }
}
