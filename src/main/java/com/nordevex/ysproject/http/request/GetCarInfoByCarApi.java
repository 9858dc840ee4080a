/*
 * Carries a single parameter, the plate number, to the car-info endpoint; the setter stores it as
 * given and returns this object for chaining.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   :根据车牌号码获取车辆详情信息
 */
public final class GetCarInfoByCarApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getCarInfoByCar";
    }

    private String carNumber;

    public GetCarInfoByCarApi setCarNumber(String carNumber){
        this.carNumber =carNumber;
        return this;
    }
}
