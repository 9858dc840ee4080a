/*
 * Mutable holder for one scan result and the row built from it. Every field starts as null or
 * false and is filled through the setters.
 */
package com.nordevex.ysproject.bean;

/**
 *    desc   : 扫码结果：箱子编号、运单号，以及列表显示用的运单号、姓名、电话、地址
 */
public final class SaoYiSaoBean {
    private String boxId;
    private String transOrder;
    private String ydbh;
    private String xm;
    private String dh;
    private String dz;
    /**
     * isxz is a flag toggled with setIsxz; getIsxz returns false until it is set.
     */
    private boolean isxz;

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getTransOrder() {
        return transOrder;
    }

    public void setTransOrder(String transOrder) {
        this.transOrder = transOrder;
    }

    public String getYdbh() {
        return ydbh;
    }

    public void setYdbh(String ydbh) {
        this.ydbh = ydbh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getDh() {
        return dh;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public boolean getIsxz() {
        return isxz;
    }

    public void setIsxz(boolean isxz) {
        this.isxz = isxz;
    }
}
