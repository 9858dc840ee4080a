/*
 * value has no setter and stays null unless filled by reflection, as Gson does; isxz is toggled
 * through its setter.
 */
package com.nordevex.ysproject.bean;

/**
 *    desc   : 选择框的一项
 */
public final class TestBean {
    private String value;
    private boolean isxz;

    public String getValue() {
        return value;
    }

    public boolean getIsxz() {
        return isxz;
    }

    public void setIsxz(boolean isxz) {
        this.isxz = isxz;
    }
}
