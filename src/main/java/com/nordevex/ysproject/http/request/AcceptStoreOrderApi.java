/*
 * Builds the parameters for a request to the store-order acceptance endpoint. The caller creates
 * an instance, chains the setters it needs and hands the object to the com.hjq.http client, which
 * takes the request path from getApi.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class AcceptStoreOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-order/api/acceptStoreOrder";
    }
    //门店id
    private String storeErpId;
    //派车单id
    private String dispatchId;
    /**
     * Operation type and mode are plain strings that nothing here checks, so the caller must
     * supply the codes the endpoint expects.
     */
    private String operType;
    private String operMode;
    private String num;
    private String info;
    //备注
    private String remark;

    /**
     * Each setter stores its argument and returns this object, so calls can be chained in any
     * order; a field left unset stays null.
     */
    public AcceptStoreOrderApi setStoreErpId(String storeErpId){
        this.storeErpId =storeErpId;
        return this;
    }
    public AcceptStoreOrderApi setDispatchId(String dispatchId){
        this.dispatchId = dispatchId;
        return this;
    }
    public AcceptStoreOrderApi setOperType(String operType){
        this.operType = operType;
        return this;
    }
    public AcceptStoreOrderApi setOperMode(String operMode){
        this.operMode = operMode;
        return this;
    }
    public AcceptStoreOrderApi setNum(String num){
        this.num = num;
        return this;
    }
    public AcceptStoreOrderApi setInfo(String info){
        this.info = info;
        return this;
    }
    public AcceptStoreOrderApi setRemark(String remark){
        this.remark = remark;
        return this;
    }

}
