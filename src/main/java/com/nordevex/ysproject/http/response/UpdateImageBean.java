/*
 * Upload response: on success data holds the url of the stored file, reached as getData().getUrl()
 * once data is checked for null.
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 上传文件的地址（file/upload）
 */
public final class UpdateImageBean {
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
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
