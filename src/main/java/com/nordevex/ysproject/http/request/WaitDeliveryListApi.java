/*
 * Request description that lists orders waiting for delivery. It sends a car id, a driver id and a
 * status, each filled through a setter that returns this.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class WaitDeliveryListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-order/api/waitDeliveryList";
    }
    /**
     * Any of these that is left unset stays null.
     */
    private String carId,driverId,status;

    public WaitDeliveryListApi setCarId(String carId) {
        this.carId = carId;
        return this;
    }

    public WaitDeliveryListApi setDriverId(String driverId) {
        this.driverId = driverId;
        return this;
    }

    public WaitDeliveryListApi setStatus(String status) {
        this.status = status;
        return this;
    }
}
