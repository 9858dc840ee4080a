/*
 * Targets the last-trajectory-by-car endpoint with the car id as its only parameter, set through a
 * chained setter. Unlike most request types here, the class is not final.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public class GetCarLastTrajectoryByCarIdApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getCarLastTrajectoryByCarId";
    }

    // 车辆id
    private String carId;

    public GetCarLastTrajectoryByCarIdApi setCarId(String carId){
        this.carId=carId;
        return this;
    }
}
