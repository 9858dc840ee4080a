/*
 * Response listing positions: each data entry pairs a numeric postId with a postName.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 职务列表（system/api/getPositionList）
 */
public final class ZhiWuListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int postId;
        private String postName;

        public int getPostId() {
            return postId;
        }

        public String getPostName() {
            return postName;
        }

        /**
         * postName is the only settable field, so a caller can relabel an entry after parsing
         * while postId stays as sent.
         */
        public void setPostName(String postName) {
            this.postName = postName;
        }
    }
}
