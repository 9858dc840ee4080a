/*
 * Request description that asks for the latest version info. A type string, set through a chained
 * setter, goes with the query.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class UpdateApkApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getLastVersionInfo";
    }

    private String type;

    public UpdateApkApi setType(String type) {
        this.type = type;
        return this;
    }
}
