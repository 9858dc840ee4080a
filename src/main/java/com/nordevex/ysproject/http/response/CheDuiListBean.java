/*
 * Gson target for the fleet list, with the items under rows. Each row has an id and a name, plus
 * isxz, which has only a setter here.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 车队列表（tms-system/api/getFleetList）
 */
public final class CheDuiListBean {
    private int code;
    private String msg;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int fleetId;
        private String fleetName;
        private boolean isxz;

        public int getFleetId() {
            return fleetId;
        }

        public String getFleetName() {
            return fleetName;
        }

        /**
         * fleetName can be overwritten after parsing; fleetId cannot.
         */
        public void setFleetName(String fleetName) {
            this.fleetName = fleetName;
        }

        public void setIsxz(boolean isxz) {
            this.isxz = isxz;
        }
    }
}
