/*
 * Carries one transOrders String for the sendCar path, so several orders have to be packed into
 * that String before setTransOrders is called.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 批量上传
 */
public class PostSendCarApi1 implements IRequestApi {
    private String transOrders;


    @Override
    public String getApi() {
        return "tms-system/api/sendCar";
    }

    public PostSendCarApi1 setTransOrders(String transOrders) {
        this.transOrders = transOrders;
        return this;
    }
}
