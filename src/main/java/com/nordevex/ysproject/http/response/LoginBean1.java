/*
 * Holds the login result: a token and a nested sysUser with a long userId, a phone number and a
 * list of roles, each reduced to a roleKey string.
 */
package com.nordevex.ysproject.http.response;

import java.util.List;

/**
 *    desc   : 司机登录信息（system/api/registerApi），保存在 SPUtils 的 userbean
 */
public final class LoginBean1 {
    private String token;
    private SysUserBean sysUser;

    public String getToken() {
        return token;
    }

    public SysUserBean getSysUser() {
        return sysUser;
    }

    public static class SysUserBean {
        private long userId;
        private String phonenumber;
        /**
         * Null or empty means there are no role keys to check. A caller looking for a role walks
         * this list and compares the roleKey text.
         */
        private List<RolesBean> roles;

        public long getUserId() {
            return userId;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public List<RolesBean> getRoles() {
            return roles;
        }

        public static class RolesBean {
            private String roleKey;

            public String getRoleKey() {
                return roleKey;
            }
        }
    }
}
