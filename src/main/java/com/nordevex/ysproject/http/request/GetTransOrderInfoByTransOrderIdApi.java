/*
 * Holds one refersTransOrder value for the getTransOrderInfoByTransOrderId path, which sits under
 * tms-system rather than tms-order. Unlike most of these classes, it is not final.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public class GetTransOrderInfoByTransOrderIdApi implements IRequestApi {
    private String refersTransOrder;


    @Override
    public String getApi() {
        return "tms-system/api/getTransOrderInfoByTransOrderId";
    }

    public GetTransOrderInfoByTransOrderIdApi setRefersTransOrder(String refersTransOrder) {
        this.refersTransOrder = refersTransOrder;
        return this;
    }
}
