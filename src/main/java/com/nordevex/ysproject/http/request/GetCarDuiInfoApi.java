/*
 * Fetches the fleet list for a carrier and an enterprise; both ids are held as strings and set
 * through chained setters that return this object.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetCarDuiInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getFleetList";
    }

    // 承运商id
    private String carrierId;
    // 企业id
    private String enterpriseId;

    public GetCarDuiInfoApi setCarrierId(String carrierId){
        this.carrierId=carrierId;
        return this;
    }
    public GetCarDuiInfoApi setEnterpriseId(String enterpriseId){
        this.enterpriseId=enterpriseId;
        return this;
    }

}
