/*
 * Pages through the messages of one user, with an optional sort column and direction. The caller
 * chains the setters and passes the object to the HTTP client.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetMessageListByUserApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getMessageListByUser";
    }

    private String userId;
    /**
     * Page number and size are ints with no range check, so an unset page reads 0 rather than
     * null.
     */
    private int pageNum;
    private int pageSize;

    private String orderByColumn;
    private String isAsc;

    public GetMessageListByUserApi setUserId(String userId){
        this.userId=userId;
        return this;
    }
    public GetMessageListByUserApi setPageNum(int pageNum){
        this.pageNum=pageNum;
        return this;
    }
    public GetMessageListByUserApi setPageSize(int pageSize){
        this.pageSize=pageSize;
        return this;
    }
    public GetMessageListByUserApi setOrderByColumn(String orderByColumn){
        this.orderByColumn=orderByColumn;
        return this;
    }
    public GetMessageListByUserApi setIsAsc(String isAsc){
        this.isAsc=isAsc;
        return this;
    }

}
