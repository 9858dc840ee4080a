/*
 * Holds a box code together with a trans order value for the getBoxInfoByCode path, and both
 * setters return this.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class PostBoxInfoApi implements IRequestApi {
    /**箱子编号*/
    private String boxId;

    /**
     * transOrder stays null unless setTransOrder is called.
     */
    private String transOrder;

    @Override
    public String getApi() {
        return "tms-order/api/getBoxInfoByCode";
    }

    public PostBoxInfoApi setBoxId(String boxId){
        this.boxId = boxId;
        return this;
    }

    public PostBoxInfoApi setTransOrder(String transOrder){
        this.transOrder = transOrder;
        return this;
    }
}
