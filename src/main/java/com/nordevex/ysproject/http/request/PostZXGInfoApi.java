/*
 * Request description that adds a car allocation record, linking a car, a carrier and a line to
 * transport orders and a stowage person. Every setter returns this, so the whole request can be
 * built in one chained expression.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class PostZXGInfoApi  implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/addCarAllocateRecord";
    }

    /**
     * All five fields are plain strings that stay null until their setter is called.
     */
    private String carId;

    private String carrierId;

    private String lineId;

    private String transOrders;

    private String stowagePerson;

    public PostZXGInfoApi setCarId(String carId) {
        this.carId = carId;
        return this;
    }

    public PostZXGInfoApi setCarrierId(String carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public PostZXGInfoApi setLineId(String lineId) {
        this.lineId = lineId;
        return this;
    }

    public PostZXGInfoApi setTransOrders(String transOrders) {
        this.transOrders = transOrders;
        return this;
    }

    public PostZXGInfoApi setStowagePerson(String stowagePerson) {
        this.stowagePerson = stowagePerson;
        return this;
    }
}
