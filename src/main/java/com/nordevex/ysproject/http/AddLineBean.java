/*
 * Request body for adding a planned route. Gson uses the field names as JSON keys exactly as
 * written, so snake_case names such as line_name and position_data must stay as they are to match
 * the request. The class has only setters, so it is built and serialized but never read back.
 */
package com.nordevex.ysproject.http;

import java.util.List;

/**
 *    desc   : 线路规划添加线路的请求内容（转成 JSON 发送）
 */
public final class AddLineBean {
    private String time;
    private String token;
    private String name;
    private String mobile;
    private String line_name;
    /**
     * Each element becomes one object in the position_data array; a null list is left out of the
     * JSON under Gson's default settings.
     */
    private List<PositionDataBean> position_data;

    public void setTime(String time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public void setPosition_data(List<PositionDataBean> position_data) {
        this.position_data = position_data;
    }

    /**
     * A static nested class, so elements can be created without an AddLineBean; its field names
     * become the keys of each position_data object.
     */
    public static class PositionDataBean {
        private String address_name;
        private String position;
        private String name;
        private String manage;
        private String mobile;

        public void setAddress_name(String address_name) {
            this.address_name = address_name;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setManage(String manage) {
            this.manage = manage;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
