/*
 * Describes one paged, filterable order-list request: getApi supplies the fixed path and the
 * fields hold the filter values. Callers build an instance, chain whichever setters they need
 * (each returns this), and pass the finished object on to be sent.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetMyOrderListApi implements IRequestApi {

    /**
     * Java defaults unset int fields to 0, so both paging ints stay 0 when their setters are not
     * called, and every unset String filter stays null.
     */
    private int pageNum;
    private int pageSize;
    private String orderByColumn;
    /**
     * The sort direction is kept as a String, not a boolean, so whatever text the caller gives is
     * stored as it is.
     */
    private String isAsc;
    private String orderStatus;
    private String driverId;
    private String carId;
    private String customerPersonId;
    private String orderSn;
    /**
     * Both dates are plain Strings, and this class checks neither their format nor that the start
     * comes before the end.
     */
    private String startDate;
    private String endDate;
    private String transOrderId;
    private String carNumber;

    @Override
    public String getApi() {
        // The path is fixed, so every instance targets the same endpoint whatever filters are set.
        return "tms-order/api/getOrderList";
    }
    public  GetMyOrderListApi setPageNum(int pageNum){
        this.pageNum = pageNum;
        return this;
    }
    public  GetMyOrderListApi setPageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }
    public  GetMyOrderListApi setOrderByColumn(String orderByColumn){
        this.orderByColumn = orderByColumn;
        return this;
    }
    public  GetMyOrderListApi setIsAsc(String isAsc){
        this.isAsc = isAsc;
        return this;
    }
    public  GetMyOrderListApi setOrderStatus(String orderStatus){
        this.orderStatus = orderStatus;
        return this;
    }
    public  GetMyOrderListApi setDriverId(String driverId){
        this.driverId = driverId;
        return this;
    }
    public  GetMyOrderListApi setCarId(String carId){
        this.carId = carId;
        return this;
    }
    public  GetMyOrderListApi setCustomerPersonId(String customerPersonId){
        this.customerPersonId = customerPersonId;
        return this;
    }
    public  GetMyOrderListApi setOrderSn(String orderSn){
        this.orderSn = orderSn;
        return this;
    }
    public  GetMyOrderListApi setStartDate(String startDate){
        this.startDate = startDate;
        return this;
    }

    public  GetMyOrderListApi setEndDate(String endDate){
        this.endDate = endDate;
        return this;
    }
    public  GetMyOrderListApi setTransOrderId(String transOrderId){
        this.transOrderId = transOrderId;
        return this;
    }
    public  GetMyOrderListApi setCarNumber(String carNumber){
        this.carNumber = carNumber;
        return this;
    }
}
