/*
 * Requests one page of goods for a given trans order id on the getTransGoodsListByTransOrderId
 * path. It has chained setters for the page number, the page size and the id.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetTransGoodsListByTransOrderIdApi implements IRequestApi {

    /**
     * Both page ints default to 0 when their setters are skipped, and transOrderId stays null.
     */
    private int pageNum;
    private int pageSize;
    private String transOrderId;

    @Override
    public String getApi() {
        return "tms-order/api/getTransGoodsListByTransOrderId";
    }

    public GetTransGoodsListByTransOrderIdApi setPageNum(int pageNum){
        this.pageNum = pageNum;
        return this;
    }

    public GetTransGoodsListByTransOrderIdApi setPageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }

    public GetTransGoodsListByTransOrderIdApi setTransOrderId(String transOrderId){
        this.transOrderId = transOrderId;
        return this;
    }
}
