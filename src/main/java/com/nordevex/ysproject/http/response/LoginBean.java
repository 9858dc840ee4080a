/*
 * Response type holding one token string, which is read through getToken.
 */
package com.nordevex.ysproject.http.response;

public final class LoginBean {

    public String getToken() {
        return token;
    }

    private String token;
}
