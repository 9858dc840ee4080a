/*
 * Request description that uses the same endpoint path as PostUnboundCarApi but holds the driver
 * and car ids as ints. An id that is never set stays 0.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class UnboundCarApi  implements IRequestApi {

    @Override
    public String getApi() {

        return "tms-system/api/UnboundCar" ;

    }   private int driverId,carId;

    public UnboundCarApi setDriverId(int driverId) {
        this.driverId = driverId;
        return this;
    }

    public UnboundCarApi setCarId(int carId) {
        this.carId = carId;
        return this;
    }
}
