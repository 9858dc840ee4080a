/*
 * Request description for unbinding a driver from a car: getApi gives the relative endpoint path,
 * and both string ids are filled through setters that return this for chaining.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public  final class PostUnboundCarApi  implements IRequestApi {
    @Override
    public String getApi() {
        return "tms-system/api/UnboundCar";
    }

    private String driverId,carId;

    public PostUnboundCarApi setDriverId(String driverId) {
        this.driverId = driverId;
        return this;
    }

    public PostUnboundCarApi setCarId(String carId) {
        this.carId = carId;
        return this;
    }
}
