/*
 * Builds the request for a paged, filterable list on the getTransOrderListByParam path. It has the
 * same filter fields as GetMyOrderListApi plus customerId, but it targets a different path.
 * Setters return this so calls can chain, and nothing is validated, so any combination of filters
 * may be set.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 我的运单列表
 */
public final class GetMyYDOrderListApi implements IRequestApi {

    /**
     * Unset ints stay 0 and unset Strings stay null, so a caller that skips setPageNum leaves
     * pageNum at 0 rather than at any default page.
     */
    private int pageNum;
    private int pageSize;
    private String orderByColumn;
    private String isAsc;
    private String orderStatus;
    private String driverId;
    private String carId;
    private String customerPersonId;
    private String orderSn;
    private String startDate;
    private String endDate;
    private String transOrderId;
    private String carNumber;
    /**
     * This is the only field GetMyOrderListApi lacks, so any code that copies filters between the
     * two classes has to handle it separately.
     */
    private String customerId;

    @Override
    public String getApi() {
        return "tms-order/api/getTransOrderListByParam";
    }
    public  GetMyYDOrderListApi setPageNum(int pageNum){
        this.pageNum = pageNum;
        return this;
    }
    public  GetMyYDOrderListApi setPageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }
    public  GetMyYDOrderListApi setOrderByColumn(String orderByColumn){
        this.orderByColumn = orderByColumn;
        return this;
    }
    public  GetMyYDOrderListApi setIsAsc(String isAsc){
        this.isAsc = isAsc;
        return this;
    }
    public  GetMyYDOrderListApi setOrderStatus(String orderStatus){
        this.orderStatus = orderStatus;
        return this;
    }
    public  GetMyYDOrderListApi setDriverId(String driverId){
        this.driverId = driverId;
        return this;
    }
    public  GetMyYDOrderListApi setCarId(String carId){
        this.carId = carId;
        return this;
    }
    public  GetMyYDOrderListApi setCustomerPersonId(String customerPersonId){
        this.customerPersonId = customerPersonId;
        return this;
    }
    public  GetMyYDOrderListApi setOrderSn(String orderSn){
        this.orderSn = orderSn;
        return this;
    }
    public  GetMyYDOrderListApi setStartDate(String startDate){
        this.startDate = startDate;
        return this;
    }

    public  GetMyYDOrderListApi setEndDate(String endDate){
        this.endDate = endDate;
        return this;
    }
    public  GetMyYDOrderListApi setTransOrderId(String transOrderId){
        this.transOrderId = transOrderId;
        return this;
    }
    public  GetMyYDOrderListApi setCarNumber(String carNumber){
        this.carNumber = carNumber;
        return this;
    }

    /**
     * Like every setter here, it overwrites any earlier value and returns the same instance, so
     * when a field is set twice the last call wins.
     */
    public  GetMyYDOrderListApi setCustomerId(String customerId){
        this.customerId = customerId;
        return this;
    }
}
