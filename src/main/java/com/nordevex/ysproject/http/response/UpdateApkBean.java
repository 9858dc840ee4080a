/*
 * Latest-version response: data holds the version code and name, both as strings, and the download
 * address, so comparing versionCode with an int version needs a parse first.
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 最新版本（tms-system/api/getLastVersionInfo）
 */
public final class UpdateApkBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String versionCode;
        private String versionName;
        private String downloadUrl;

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
