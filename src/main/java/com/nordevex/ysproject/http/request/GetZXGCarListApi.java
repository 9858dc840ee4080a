/*
 * Holds a paged car-list query for the getCarListByCarrierId path, filtered by carrier id, car
 * number and line name. Its fields and setters are the same as in GetZXGLineListApi, and the two
 * classes differ only in the path that getApi returns.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetZXGCarListApi implements IRequestApi {

    /**
     * The paging ints stay 0 when they are not set.
     */
    private int pageNum;
    private int pageSize;
    private String carNumber;

    private String carrierId;
    private String lineName;

    @Override
    public String getApi() {
        return "tms-system/api/getCarListByCarrierId";
    }
    public  GetZXGCarListApi setPageNum(int pageNum){
        this.pageNum = pageNum;
        return this;
    }
    public  GetZXGCarListApi setPageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }
    public  GetZXGCarListApi setCarNumber(String carNumber){
        this.carNumber = carNumber;
        return this;
    }

    public  GetZXGCarListApi setCarrierId(String carrierId){
        this.carrierId = carrierId;
        return this;
    }
    public  GetZXGCarListApi setLineName(String lineName){
        this.lineName = lineName;
        return this;
    }
}
