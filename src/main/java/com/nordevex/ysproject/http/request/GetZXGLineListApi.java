/*
 * Holds a paged line-list query for the getLineListByCarrierId path. Its fields and chained
 * setters mirror GetZXGCarListApi exactly, so the path in getApi is the only thing that tells the
 * two apart.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetZXGLineListApi implements IRequestApi {

    private int pageNum;
    private int pageSize;
    /**
     * carNumber is carried here as well, next to the carrier id and line name filters, and like
     * them it stays null unless set.
     */
    private String carNumber;

    private String carrierId;
    private String lineName;

    @Override
    public String getApi() {
        return "tms-system/api/getLineListByCarrierId";
    }
    public  GetZXGLineListApi setPageNum(int pageNum){
        this.pageNum = pageNum;
        return this;
    }
    public  GetZXGLineListApi setPageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }
    public  GetZXGLineListApi setCarNumber(String carNumber){
        this.carNumber = carNumber;
        return this;
    }

    public  GetZXGLineListApi setCarrierId(String carrierId){
        this.carrierId = carrierId;
        return this;
    }
    public  GetZXGLineListApi setLineName(String lineName){
        this.lineName = lineName;
        return this;
    }
}
