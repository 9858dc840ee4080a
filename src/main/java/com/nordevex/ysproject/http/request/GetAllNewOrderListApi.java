/*
 * Pages through orders from the order-list-by-customer-person endpoint, filtered by order status
 * and driver id and sorted by an optional column and direction. The caller sets the fields it
 * needs with chained setters before sending.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetAllNewOrderListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-order/api/getOrderListByCustomerPerson";
    }

    private int pageNum;
    private int pageSize;
    private String orderByColumn;
    private String isAsc;
    private String orderStatus;
    private String driverId;

    /**
     * The argument named page is stored in pageNum; if this setter is never called, the field
     * stays 0.
     */
    public GetAllNewOrderListApi setPageNum(int page){
        this.pageNum =page;
        return this;
    }
    public GetAllNewOrderListApi setPageSize(int pageSize){
        this.pageSize=pageSize;
        return this;
    }
    public GetAllNewOrderListApi setOrderByColumn(String orderByColumn){
        this.orderByColumn =orderByColumn;
        return this;
    }
    public GetAllNewOrderListApi setIsAsc(String isAsc){
        this.isAsc =isAsc;
        return this;
    }
    public GetAllNewOrderListApi setOrderStatus(String orderStatus){
        this.orderStatus=orderStatus;
        return this;
    }
    public GetAllNewOrderListApi setDriverId(String driverId){
        this.driverId=driverId;
        return this;
    }

}
