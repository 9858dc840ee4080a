/*
 * Builds a paged, sortable query on the store-order-list endpoint. It can filter by order status,
 * driver, car, customer person, order number, a start-to-end date range, transport order, plate
 * number and customer. Every setter stores one value and returns this object, so a caller chains
 * only the filters it needs; a skipped string filter stays null and a skipped page field stays 0.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetMyCKDOrderListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-order/api/storeOrderList";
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
    //客户人员id
    private String customerPersonId;
    //订单编号
    private String orderSn;
    //开始时间
    private String startDate;
    /**
     * End of the date range; like startDate it is a plain string, so its format and its order
     * against startDate are left to the caller.
     */
    private String endDate;
    //运输订单id
    private String transOrderId;
    //车牌编号
    private String carNumber;
    //客户id
    private String customerId;

    /**
     * The argument named page is stored in pageNum; no setter here rejects a negative or zero
     * page.
     */
    public GetMyCKDOrderListApi setPageNum(int page){
        this.pageNum =page;
        return this;
    }

    public GetMyCKDOrderListApi setPageSize(int pageSize){
        this.pageSize=pageSize;
        return this;
    }
    public GetMyCKDOrderListApi setOrderByColumn(String orderByColumn){
        this.orderByColumn =orderByColumn;
        return this;
    }
    public GetMyCKDOrderListApi setIsAsc(String isAsc){
        this.isAsc =isAsc;
        return this;
    }
    public GetMyCKDOrderListApi setOrderStatus(String orderStatus){
        this.orderStatus=orderStatus;
        return this;
    }
    public GetMyCKDOrderListApi setDriverId(String driverId){
        this.driverId=driverId;
        return this;
    }
    public GetMyCKDOrderListApi setCarId(String carId){
        this.carId=carId;
        return this;
    }

    public GetMyCKDOrderListApi setCustomerPersonId(String customerPersonId){
        this.customerPersonId=customerPersonId;
        return this;
    }
    public GetMyCKDOrderListApi setOrderSn(String orderSn){
        this.orderSn=orderSn;
        return this;
    }
    public GetMyCKDOrderListApi setStartDate(String startDate){
        this.startDate=startDate;
        return this;
    }
    public GetMyCKDOrderListApi setEndDate(String endDate){
        this.endDate=endDate;
        return this;
    }
    public GetMyCKDOrderListApi setTransOrderId(String transOrderId){
        this.transOrderId=transOrderId;
        return this;
    }
    /**
     * carNumber filters by plate text while carId filters by id; both are separate fields, so both
     * can be set on one request.
     */
    public GetMyCKDOrderListApi setCarNumber(String carNumber){
        this.carNumber=carNumber;
        return this;
    }
    public GetMyCKDOrderListApi setCustomerId(String customerId){
        this.customerId=customerId;
        return this;
    }

}
