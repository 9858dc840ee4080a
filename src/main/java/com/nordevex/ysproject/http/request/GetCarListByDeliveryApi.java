/*
 * Asks the car-list-by-delivery endpoint for the cars tied to a driver; the driver id, a string,
 * is the only parameter and stays null until set.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetCarListByDeliveryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getCarListByDelivery";
    }

    private String driverId;

    public GetCarListByDeliveryApi setDriverId(String driverId){
        this.driverId=driverId;
        return this;
    }
}
