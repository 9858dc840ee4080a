/*
 * Response for the vehicle dictionaries: each data entry pairs a dictCode with a display label and
 * a remark, plus an isxz flag that only the client sets.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 车辆字典：配置、类型、型号（system/api/getCommonList）
 */
public final class PublicCarInfoBean {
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
        private String dictCode;
        private String dictLabel;
        private String remark;
        /**
         * Together with dictLabel, the only field with a setter, so it can be changed after
         * parsing; it starts false when the response does not carry it.
         */
        private boolean isxz;

        public String getDictCode() {
            return dictCode;
        }

        public String getDictLabel() {
            return dictLabel;
        }

        public void setDictLabel(String dictLabel) {
            this.dictLabel = dictLabel;
        }

        public String getRemark() {
            return remark;
        }

        public boolean getIsxz() {
            return isxz;
        }

        public void setIsxz(boolean isxz) {
            this.isxz = isxz;
        }
    }
}
