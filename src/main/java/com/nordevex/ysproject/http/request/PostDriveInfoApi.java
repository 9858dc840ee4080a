/*
 * Collects a driver's record for the addDriverInfo path: the linked user id, name, phone, driver
 * card and practice card values, id card number and image, and carrier id. All eight fields are
 * Strings that stay null until their setters run. Each setter returns this, so the record can be
 * filled in one chain.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class PostDriveInfoApi implements IRequestApi {
    /**用户id*/
    private String sysUser;
    /**司机名称*/
    private String driverName;
    /**手机号*/
    private String driverPhone;
    /**驾驶证*/
    private String driverCard;
    /**从业资格证*/
    private String practiceCard;
    /**身份证*/
    private String idCard;
    /**身份证图片*/
    private String idCardImg;
    /**承运商ID*/
    private String carrierId;


    @Override
    public String getApi() {
        return "tms-system/api/addDriverInfo";
    }

    public PostDriveInfoApi setSysUser(String sysUser){
        this.sysUser = sysUser;
        return this;
    }
    public PostDriveInfoApi setDriverName(String driverName){
        this.driverName = driverName;
        return this;
    }
    public PostDriveInfoApi setDriverPhone(String driverPhone){
        this.driverPhone = driverPhone;
        return this;
    }
    public PostDriveInfoApi setDriverCard(String driverCard){
        this.driverCard = driverCard;
        return this;
    }
    public PostDriveInfoApi setPracticeCard(String practiceCard){
        this.practiceCard = practiceCard;
        return this;
    }
    /**
     * The id card image is held as a String, so any upload or encoding has to happen before this
     * setter is called.
     */
    public PostDriveInfoApi setIdCardImg(String idCardImg){
        this.idCardImg = idCardImg;
        return this;
    }
    public PostDriveInfoApi setIdCard(String idCard){
        this.idCard = idCard;
        return this;
    }
    public PostDriveInfoApi setCarrierId(String carrierId){
        this.carrierId = carrierId;
        return this;
    }
}
