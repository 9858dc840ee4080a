/*
 * Request description for sending a car out. It carries the dispatch ids as one string and an IP
 * address, both set through setters that return this.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public  final class SendCarApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-order/api/sendCar";
    }

    private String dispatchIds,ipAddress;

    public SendCarApi setDispatchIds(String dispatchIds) {
        this.dispatchIds = dispatchIds;
        return this;
    }

    public SendCarApi setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }
}
