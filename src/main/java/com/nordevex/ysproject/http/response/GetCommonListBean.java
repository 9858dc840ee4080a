/*
 * Holds a dictionary reply whose data entries expose only a dictLabel string, so callers get a
 * list of labels and nothing else.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 字典列表（system/api/getCommonList）
 */
public final class GetCommonListBean {
    private int code;
    private String msg;
    /**
     * Null when absent, so check it before iterating.
     */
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
        private String dictLabel;

        public String getDictLabel() {
            return dictLabel;
        }
    }
}
