/*
 * Holds the paged, filtered query for the getTransOrderListDriver path, narrowing by driver, car,
 * order status, transStatusSub, allocation status and type. Each setter stores one value and
 * returns this, so a caller can build the whole request in one chained expression.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetNewHomeOrderListApi implements IRequestApi {

    /**
     * pageNum and pageSize are ints and default to 0 if left unset, and every String filter
     * defaults to null.
     */
    private int pageNum;
    private int pageSize;
    private String orderByColumn;
    private String isAsc;
    private String orderStatus;
    private String driverId;
    private String carId;
    /**
     * The status filters are free-text Strings, and this class enforces no set of allowed values
     * for them.
     */
    private String transStatusSub;
    private String allocateStatus;
    private String type;

    @Override
    public String getApi() {
        return "tms-order/api/getTransOrderListDriver";
    }
    public  GetNewHomeOrderListApi setPageNum(int pageNum){
        this.pageNum = pageNum;
        return this;
    }
    public  GetNewHomeOrderListApi setPageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }
    public  GetNewHomeOrderListApi setOrderByColumn(String orderByColumn){
        this.orderByColumn = orderByColumn;
        return this;
    }
    public  GetNewHomeOrderListApi setIsAsc(String isAsc){
        this.isAsc = isAsc;
        return this;
    }
    public  GetNewHomeOrderListApi setOrderStatus(String orderStatus){
        this.orderStatus = orderStatus;
        return this;
    }
    public  GetNewHomeOrderListApi setDriverId(String driverId){
        this.driverId = driverId;
        return this;
    }
    public  GetNewHomeOrderListApi setCarId(String carId){
        this.carId = carId;
        return this;
    }
    public  GetNewHomeOrderListApi setTransStatusSub(String transStatusSub){
        this.transStatusSub = transStatusSub;
        return this;
    }

    public  GetNewHomeOrderListApi setAllocateStatus(String allocateStatus){
        this.allocateStatus = allocateStatus;
        return this;
    }
    /**
     * type is stored exactly as given, and this class attaches no meaning to it beyond the value
     * passed in.
     */
    public  GetNewHomeOrderListApi setType(String type){
        this.type = type;
        return this;
    }
}
