/*
 * Holds a single store ERP id for the getStoreGoodsList path, and that field stays null if
 * setStoreErpId is never called.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetStoreGoodsListApi implements IRequestApi {

    private String storeErpId;

    @Override
    public String getApi() {
        return "tms-order/api/getStoreGoodsList";
    }
    public GetStoreGoodsListApi setStoreErpId(String storeErpId){
        this.storeErpId = storeErpId;
        return this;
    }
}
