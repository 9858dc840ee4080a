/*
 * Holds a store order's records: code and msg around entries, each with an int num and operMode,
 * remark and info strings.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 门店订单的签收、拒收、异常记录（tms-order/api/getStoreOrderRecordList）
 */
public final class GetStoreOrderRecordListBean {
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
        private int num;
        private String remark;
        /**
         * Kept as text, so callers decide what each mode means. remark and info may be null.
         */
        private String operMode;
        private String info;

        public int getNum() {
            return num;
        }

        public String getRemark() {
            return remark;
        }

        public String getOperMode() {
            return operMode;
        }

        public String getInfo() {
            return info;
        }
    }
}
