/*
 * Fetches device info for one car; the car id is the only parameter and is stored as a string by a
 * chained setter.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetDeviceInfoByCarIdApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getDeviceInfoByCarId";
    }

    private String carId;

    public GetDeviceInfoByCarIdApi setCarId(String carId){
        this.carId=carId;
        return this;
    }
}
