/*
 * Requests the cars linked to a user by driver id, narrowed by a type string; both values are set
 * through chained setters and stay null when skipped.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetCarListByUserApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getCarListByUser";
    }

    private String driverId;
    private String type;

    public GetCarListByUserApi setDriverId(String driverId){
        this.driverId=driverId;
        return this;
    }
    public GetCarListByUserApi setType(String type){
        this.type=type;
        return this;
    }
}
