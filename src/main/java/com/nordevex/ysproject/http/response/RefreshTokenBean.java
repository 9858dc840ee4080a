/*
 * Response of a token refresh: code and msg give the status and data wraps the new token string,
 * so a reader goes through getData(), which can be null, before getToken().
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 刷新 token（system/api/refreshToken）
 */
public final class RefreshTokenBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
