/*
 * Pairs a store ERP id with an int operType for the getStoreOrderRecordList path, and both are set
 * through chained setters.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetStoreOrderRecordListApi implements IRequestApi {

    private String storeErpId;
    /**
     * operType is an int, so leaving it unset gives 0 rather than null.
     */
    private int operType;

    @Override
    public String getApi() {
        return "tms-order/api/getStoreOrderRecordList";
    }
    public GetStoreOrderRecordListApi setStoreErpId(String storeErpId){
        this.storeErpId = storeErpId;
        return this;
    }
    public GetStoreOrderRecordListApi setOperType(int operType){
        this.operType = operType;
        return this;
    }
}
