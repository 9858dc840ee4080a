/*
 * Holds a driver id and an id for the sendCar path under tms-system. PostSendCarApi1 uses the same
 * path name but carries a transOrders String instead.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public class PostSendCarApi implements IRequestApi {
    private String driverId;

    private String id;

    @Override
    public String getApi() {
        return "/tms-system/api/sendCar";
    }

    public PostSendCarApi setDriverId(String driverId) {
        this.driverId = driverId;
        return this;
    }
    public PostSendCarApi setId(String id) {
        this.id = id;
        return this;
    }
}
