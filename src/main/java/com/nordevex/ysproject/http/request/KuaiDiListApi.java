/*
 * Requests one page of carriers from the carrierList path, optionally narrowed by carrierName,
 * with each setter returning this for chaining.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class KuaiDiListApi implements IRequestApi {

    /**
     * Unset page ints stay 0, and an unset carrierName stays null.
     */
    private int pageNum;
    private int pageSize;
    private String carrierName;

    @Override
    public String getApi() {
        return "tms-system/api/carrierList";
    }

    public KuaiDiListApi setPageNum(int pageNum){
        this.pageNum = pageNum;
        return this;
    }
    public KuaiDiListApi setPageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }
    public KuaiDiListApi setCarrierName(String carrierName){
        this.carrierName = carrierName;
        return this;
    }
}
