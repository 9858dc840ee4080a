/*
 * Request description that marks a dispatch as complete. It carries only the dispatch id, set
 * through a setter that returns this.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class TakeCompleteApi implements IRequestApi {
    @Override
    public String getApi() {
        return "tms-order/api/truck_complete";
    }

    private String dispatchId;

    public TakeCompleteApi setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
        return this;
    }
}
