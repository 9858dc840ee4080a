/*
 * Holds a phone number, an auth code, role ids and an alias id for the registerApi path under
 * system/api, each set through a setter that returns this.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 登录接口
 */
public final class LoginApi1 implements IRequestApi {

    private String phonenumber;
    private String authCode;
    private String aliasId;
    private String password;
    private String roleIds;

    @Override
    public String getApi() {
        return "system/api/registerApi";
    }

    public LoginApi1 setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
        return this;
    }

    public LoginApi1 setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }
    /**
     * The role ids are held in a single String, so if there are several ids they must be joined
     * before this call.
     */
    public LoginApi1 setRoleIds(String roleIds) {
        this.roleIds = roleIds;
        return this;
    }
    public LoginApi1 setAliasId(String aliasId) {
        this.aliasId = aliasId;
        return this;
    }
}
