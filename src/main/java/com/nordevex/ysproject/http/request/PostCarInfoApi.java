/*
 * Collects a car's details for the addCar path under tms-system: its number, driver card and that
 * card's date, type, model, load, fleet, picture, the owning driver id and caConfig. Every field
 * is a String, so values such as the load and the date are passed as text. Each setter returns
 * this, so the whole record can be filled in one chain, and nothing here checks that fields are
 * present or well formed.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class PostCarInfoApi implements IRequestApi {
    /**司机添加车辆id*/
    private String driverId;
    /**车牌号*/
    private String carNumber;
    /**车辆行驶证*/
    private String carDriverCard;
    /**车辆行驶证 日期 **/
    private String carDriverCardDate;
    /**车辆类型*/
    private String carType;
    /**车辆型号*/
    private String carModel;
    /**车辆载货*/
    private String carLoad;
    /**车队*/
    private String fleet;
    /**
     * caConfig stays null unless setCaConfig is called, like every other field in this class.
     */
    private String caConfig;


    /**图片*/
    private String carPic;


    @Override
    public String getApi() {
        return "tms-system/api/addCar";
    }

    public PostCarInfoApi setCarNumber(String carNumber){
        this.carNumber = carNumber;
        return this;
    }
    public PostCarInfoApi setCarType(String carType){
        this.carType = carType;
        return this;
    }
    public PostCarInfoApi setCarDriverCard(String carDriverCard){
        this.carDriverCard = carDriverCard;
        return this;
    }
    public PostCarInfoApi setCarDriverCardDate(String carDriverCardDate){
        this.carDriverCardDate = carDriverCardDate;
        return this;
    }

    public PostCarInfoApi setCarModel(String carModel){
        this.carModel = carModel;
        return this;
    }
    public PostCarInfoApi setCarLoad(String carLoad){
        this.carLoad = carLoad;
        return this;
    }
    public PostCarInfoApi setFleet(String fleet){
        this.fleet = fleet;
        return this;
    }
    public PostCarInfoApi setCarPic(String carPic){
        this.carPic = carPic;
        return this;
    }


    public PostCarInfoApi setDriverId(String driverId){
        this.driverId = driverId;
        return this;
    }

    public PostCarInfoApi setCaConfig(String caConfig){
        this.caConfig = caConfig;
        return this;
    }
}
