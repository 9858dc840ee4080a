/*
 * Asks the driver-list endpoint for one page of the drivers in a fleet, with an optional sort
 * column and direction.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class DriverListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/driverList";
    }
    /**
     * The fleet id is an int here, while most other requests hold ids as strings; like pageNum and
     * pageSize, it reads 0 until its setter runs.
     */
    private int fleet;
    private int pageNum;
    private int pageSize;
    private String orderByColumn;
    private String isAsc;

    public DriverListApi setFleet(int fleet){
        this.fleet=fleet;
        return this;
    }
    public DriverListApi setPageNum(int pageNum){
        this.pageNum=pageNum;
        return this;
    }
    public DriverListApi setPageSize(int pageSize){
        this.pageSize=pageSize;
        return this;
    }
    public DriverListApi setOrderByColumn(String orderByColumn){
        this.orderByColumn=orderByColumn;
        return this;
    }
    public DriverListApi setIsAsc(String isAsc){
        this.isAsc=isAsc;
        return this;
    }

}
