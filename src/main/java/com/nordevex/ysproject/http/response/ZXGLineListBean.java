/*
 * Response listing a carrier's lines: each row pairs a numeric id with a lineName, and total is
 * the count the server reports.
 */
package com.nordevex.ysproject.http.response;

import java.io.Serializable;
import java.util.List;

/**
 *    desc   : 承运商的线路（tms-system/api/getLineListByCarrierId）
 */
public final class ZXGLineListBean {
    private int code;
    private String msg;
    private int total;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Serializable, so a row can travel in an Intent or Bundle extra.
     */
    public static class RowsBean implements Serializable {
        private int id;
        private String lineName;

        public int getId() {
            return id;
        }

        public String getLineName() {
            return lineName;
        }
    }
}
