/*
 * data reuses BindCarListBean1.DataBean, so a change to that class also changes how this reply is
 * parsed.
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 按车牌号查询的车辆信息（tms-system/api/getCarInfoByCar），
 *             data 和 BindCarListBean1 是同一个类型，车辆详情界面按它读取
 */
public final class CarInfoByCarBean {
    private int code;
    private String msg;
    private BindCarListBean1.DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BindCarListBean1.DataBean getData() {
        return data;
    }
}
