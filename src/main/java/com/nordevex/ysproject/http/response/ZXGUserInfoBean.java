/*
 * Holds a centre user's id, carrier id and contact name and phone. Only getters are declared, so
 * the values come from parsed JSON and are read-only to callers.
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 中心端登录信息（tms-system/api/login），保存在 SPUtils 的 ZXGuserbean
 */
public final class ZXGUserInfoBean {
    private int id;
    private int carrierId;
    private String contactPerson;
    private String contactPhone;
    /** kept in "ZXGuserbean" for userBean(), which reads that JSON as a LoginBean1 (MeFragment2's avatar upload) */
    private LoginBean1.SysUserBean sysUser;

    public int getId() {
        return id;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }
}
