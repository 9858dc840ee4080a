/*
 * Sends a bind-fleet request that carries the fleet, a message id and the driver id. All three are
 * strings, set by chained setters in any order, and any one left unset stays null.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class BindFleetApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/bindFleet";
    }
    private String fleet;
    private String messageId;
    private String driverId;
    public BindFleetApi setFleet(String fleet){
        this.fleet =fleet;
        return this;
    }
    public BindFleetApi setMessageId(String messageId){
        this.messageId =messageId;
        return this;
    }
    public BindFleetApi setDriverId(String driverId){
        this.driverId =driverId;
        return this;
    }
}
