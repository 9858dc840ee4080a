/*
 * A parameterless request whose only content is the fixed user/logout path.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 退出接口
 */
public final class LogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/logout";
    }
}
