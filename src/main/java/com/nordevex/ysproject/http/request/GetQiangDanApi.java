/*
 * Bundles a driver id, an order id and a carrier id for the addCarrierToOrder path. The setters
 * chain by returning this, and none of the ids is checked for null or empty.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetQiangDanApi implements IRequestApi {

    private String driverId;
    private String orderId;
    private String carrierId;

    @Override
    public String getApi() {
        return "tms-order/api/addCarrierToOrder";
    }
    public  GetQiangDanApi setDriverId(String driverId){
        this.driverId = driverId;
        return this;
    }
    public  GetQiangDanApi setOrderId(String orderId){
        this.orderId = orderId;
        return this;
    }
    public  GetQiangDanApi setCarrierId(String carrierId){
        this.carrierId = carrierId;
        return this;
    }
}
