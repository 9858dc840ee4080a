/*
 * Request description for the auth/login path. The phone number and the password are filled
 * through setters that return this for chaining.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public class test implements IRequestApi {

    private   String phone;
    private   String password;

    public test setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public test setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "/auth/login";
    }
}
