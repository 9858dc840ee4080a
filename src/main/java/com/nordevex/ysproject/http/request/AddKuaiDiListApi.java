/*
 * Carries the details of a new carrier to the add-carrier endpoint: name, person in charge,
 * contact phone and address. Each is set by a chained setter that returns this object.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class AddKuaiDiListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/addCarrier";
    }
    //承运商名称
    private String carrierName;
    //负责人
    private String carrierPerson;
    //联系人方式
    private String contactPhone;
    //地址
    private String position;

    /**
     * No setter checks its input, so an empty or null value is stored as given, and any field that
     * is never set stays null.
     */
    public AddKuaiDiListApi setCarrierName(String carrierName){
        this.carrierName=carrierName;
        return this;
    }
    public AddKuaiDiListApi setCarrierPerson(String carrierPerson){
        this.carrierPerson=carrierPerson;
        return this;
    }
    public AddKuaiDiListApi setContactPhone(String contactPhone){
        this.contactPhone=contactPhone;
        return this;
    }
    public AddKuaiDiListApi setPosition(String position){
        this.position=position;
        return this;
    }

}
