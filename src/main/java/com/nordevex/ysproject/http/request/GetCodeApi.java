/*
 * Sends a phone number to the send-message endpoint; the setter stores it without any check and
 * returns this object.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "system/api/sendMsg";
    }
    private String phone;

    public GetCodeApi setPhone(String phone){
        this.phone = phone;
        return this;
    }

}
