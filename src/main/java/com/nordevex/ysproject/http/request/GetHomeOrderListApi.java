/*
 * Pages through transport orders that match the given driver, car, order status and sub-status,
 * with an optional sort column and direction, through the trans-order-list-by-param endpoint. Each
 * setter stores one value and returns this object, so a caller builds the query in one chain and
 * skips the filters it does not need, which then stay null.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取首页数据
 */
public final class GetHomeOrderListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-order/api/getTransOrderListByParam";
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
    //子订单状态
    private String transStatusSub;

    /**
     * The argument named page is stored in pageNum; the page fields are ints with no range check
     * and read 0 until set.
     */
    public GetHomeOrderListApi setPageNum(int page){
        this.pageNum =page;
        return this;
    }

    public GetHomeOrderListApi setPageSize(int pageSize){
        this.pageSize=pageSize;
        return this;
    }
    public GetHomeOrderListApi setOrderByColumn(String orderByColumn){
        this.orderByColumn =orderByColumn;
        return this;
    }
    public GetHomeOrderListApi setIsAsc(String isAsc){
        this.isAsc =isAsc;
        return this;
    }
    public GetHomeOrderListApi setOrderStatus(String orderStatus){
        this.orderStatus=orderStatus;
        return this;
    }
    public GetHomeOrderListApi setDriverId(String driverId){
        this.driverId=driverId;
        return this;
    }
    public GetHomeOrderListApi setCarId(String carId){
        this.carId=carId;
        return this;
    }
    public GetHomeOrderListApi setTransStatusSub(String transStatusSub){
        this.transStatusSub=transStatusSub;
        return this;
    }

}
