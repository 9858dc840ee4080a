/*
 * Request description for answering a dispatch: the dispatch id, a status and a reason are each
 * set through setters that return this.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class TakeOrdersApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-order/api/take_orders";
    }
    /**
     * All three stay null until set, and no value is checked here.
     */
    private String dispatchId,status,reason;

    public TakeOrdersApi setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
        return this;
    }

    public TakeOrdersApi setStatus(String status) {
        this.status = status;
        return this;
    }

    public TakeOrdersApi setReason(String reason) {
        this.reason = reason;
        return this;
    }
}
