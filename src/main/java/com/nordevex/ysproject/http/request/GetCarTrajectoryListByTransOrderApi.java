/*
 * Requests the trajectory list for one transport order; its only setter is named
 * setRefersTransOrder but writes the transOrderId field.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public class GetCarTrajectoryListByTransOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getCarTrajectoryListByTransOrder";
    }

    private String transOrderId;
    public GetCarTrajectoryListByTransOrderApi setRefersTransOrder(String transOrderId){
        this.transOrderId=transOrderId;
        return this;
    }
}
