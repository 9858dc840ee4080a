/*
 * Bounds of a temperature alarm range, parsed from the device's warnLine JSON. Both are 0.0 when a
 * key is missing, and nothing here enforces min <= max.
 */
package com.nordevex.ysproject.bean;

/**
 *    desc   : 设备温度报警区间，JSON 保存在设备的 warnLine
 */
public final class WarnLineBean {
    private double min;
    private double max;

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }
}
