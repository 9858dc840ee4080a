/*
 * Asks for driver info by system user, the only parameter, which is held as a string and set
 * through a chained setter.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class GetDriveInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/getDriverInfo";
    }

    private String sysUser;

    public GetDriveInfoApi setSysUser(String sysUser){
        this.sysUser=sysUser;
        return this;
    }

}
