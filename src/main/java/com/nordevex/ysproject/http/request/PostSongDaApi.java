/*
 * Holds a transOrders String and an acceptType for the acceptTransOrder path under tms-order, each
 * set by a chained setter.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 派单接口
 */
public class PostSongDaApi implements IRequestApi {
    /**ID列表*/
    private String transOrders;

    /**
     * acceptType is a free String, and this class enforces no allowed values for it.
     */
    private String acceptType;


    @Override
    public String getApi() {
        return "tms-order/api/acceptTransOrder";
    }

    public PostSongDaApi setTransOrders(String transOrders) {
        this.transOrders = transOrders;
        return this;
    }
    public PostSongDaApi setAcceptType(String acceptType) {
        this.acceptType = acceptType;
        return this;
    }
}
