/*
 * Request description for refreshing a login token: the current token and the user id are set
 * through chained setters before the request is sent.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class RefreshTokenApi implements IRequestApi {

    @Override
    public String getApi() {
        return "system/api/refreshToken";
    }

    private String token;
    private String userid;

    public RefreshTokenApi setToken(String token) {
        this.token = token;
        return this;
    }

    public RefreshTokenApi setUserid(String userid) {
        this.userid = userid;
        return this;
    }
}
