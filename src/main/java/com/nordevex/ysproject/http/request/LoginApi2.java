/*
 * Holds a phone number, an auth code and a type for the tms-system login path. Its setter names
 * match those of LoginApi1.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 登录接口
 */
public final class LoginApi2 implements IRequestApi {

    private String phoneNumber;
    private String authCode;
    private String password;
    private String type;

    @Override
    public String getApi() {
        return "tms-system/api/login";
    }

    public LoginApi2 setPhonenumber(String phonenumber) {
        this.phoneNumber = phonenumber;
        return this;
    }

    public LoginApi2 setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }
    /**
     * Stores the given value in the type field, because this class has no roleIds field.
     */
    public LoginApi2 setRoleIds(String roleIds) {
        this.type = roleIds;
        return this;
    }
}
