/*
 * Pages through car allocation records for a car, filtered by driver, order status and allocation
 * status, and sorted by an optional column and direction. Its fields and setters match those of
 * GetHomeOrderListApi, except that allocateStatus takes the place of transStatusSub and the path
 * differs. Callers chain only the setters they need.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetHomeOrderList2Api implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getCarAllocateRecordListByCarId";
    }

    private int pageNum;
    private int pageSize;
    private String orderByColumn;
    private String isAsc;
    private String orderStatus;
    //司机id
    private String driverId;
    //车牌id
    private String carId;
    //处理状态
    private String allocateStatus;

    /**
     * The argument named page is stored in pageNum; pageNum and pageSize read 0 when not set and
     * have no range check.
     */
    public GetHomeOrderList2Api setPageNum(int page){
        this.pageNum =page;
        return this;
    }

    public GetHomeOrderList2Api setPageSize(int pageSize){
        this.pageSize=pageSize;
        return this;
    }
    public GetHomeOrderList2Api setOrderByColumn(String orderByColumn){
        this.orderByColumn =orderByColumn;
        return this;
    }
    public GetHomeOrderList2Api setIsAsc(String isAsc){
        this.isAsc =isAsc;
        return this;
    }
    public GetHomeOrderList2Api setOrderStatus(String orderStatus){
        this.orderStatus=orderStatus;
        return this;
    }
    public GetHomeOrderList2Api setDriverId(String driverId){
        this.driverId=driverId;
        return this;
    }
    public GetHomeOrderList2Api setCarId(String carId){
        this.carId=carId;
        return this;
    }
    public GetHomeOrderList2Api setAllocateStatus(String allocateStatus){
        this.allocateStatus=allocateStatus;
        return this;
    }

}
