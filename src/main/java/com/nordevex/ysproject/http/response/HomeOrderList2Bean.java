/*
 * Holds a paged reply of allocation records: code, msg, a total and rows that each carry an int
 * id, a creation time string, a line name and an enterprise name.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 配载记录（tms-system/api/getCarAllocateRecordListByCarId）
 */
public final class HomeOrderList2Bean {
    private int code;
    private String msg;
    /**
     * Reported next to rows; nothing here checks it against the list size.
     */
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

    public static class RowsBean {
        private int id;
        /**
         * Kept as an unparsed string.
         */
        private String createTime;
        private String lineName;
        private String enterpriseName;

        public int getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLineName() {
            return lineName;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }
    }
}
