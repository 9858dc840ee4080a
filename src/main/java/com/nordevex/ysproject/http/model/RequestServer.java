/*
 * Supplies the host for every request through the HTTP framework, read from AppConfig each time
 * getHost is called.
 */
package com.nordevex.ysproject.http.model;

import com.hjq.http.config.IRequestServer;
import com.nordevex.ysproject.other.AppConfig;

/**
 *    desc   : 服务器配置
 */
public final class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return AppConfig.getHostUrl();
    }
}
