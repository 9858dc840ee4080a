/*
 * Requests the list of cars tied to one driver; the only parameter is the driver id, kept as a
 * string and set through a chained setter.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class BindCarListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getCarListByDriver";
    }

    private String driverId;

    public BindCarListApi setDriverId(String driverId){
        this.driverId=driverId;
        return this;
    }
}
