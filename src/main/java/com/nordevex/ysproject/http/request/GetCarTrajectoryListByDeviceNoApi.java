/*
 * Requests the trajectory list for one device number over a start-to-end date range, with an
 * optional sort column and direction. Callers chain the setters and hand the object to the HTTP
 * client.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetCarTrajectoryListByDeviceNoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getCarTrajectoryListByDeviceNo";
    }

    // 设备号码
    private String deviceNo;

    // 开始时间
    private String startDate;

    // 结束时间
    private String endDate;

    /**
     * The dates are plain strings, and this class checks neither their format nor that the start
     * comes before the end, so the caller must supply them in the form the endpoint expects.
     */
    private String orderByColumn;
    private String isAsc;

    public GetCarTrajectoryListByDeviceNoApi setDeviceNo(String deviceNo){
        this.deviceNo=deviceNo;
        return this;
    }
    public GetCarTrajectoryListByDeviceNoApi setStartDate(String startDate){
        this.startDate=startDate;
        return this;
    }
    public GetCarTrajectoryListByDeviceNoApi setEndDate(String endDate){
        this.endDate=endDate;
        return this;
    }

    public GetCarTrajectoryListByDeviceNoApi setOrderByColumn(String orderByColumn){
        this.orderByColumn=orderByColumn;
        return this;
    }
    public GetCarTrajectoryListByDeviceNoApi setIsAsc(String isAsc){
        this.isAsc=isAsc;
        return this;
    }
}
