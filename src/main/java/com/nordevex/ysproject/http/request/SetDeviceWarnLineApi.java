/*
 * Request description that sets a device's warning line. The device id and the warning line value
 * are strings, filled through chained setters.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class SetDeviceWarnLineApi implements IRequestApi  {
    @Override
    public String getApi() {
        return "tms-system/api/setDeviceWarnLine";
    }

    private String id,warnLine;

    public SetDeviceWarnLineApi setId(String id) {
        this.id = id;
        return this;
    }

    public SetDeviceWarnLineApi setWarnLine(String warnLine) {
        this.warnLine = warnLine;
        return this;
    }
}
