/*
 * Base for permission callbacks: subclasses supply onGranted, while a denial shows a toast chosen
 * by whether it is permanent, which subclasses can extend by calling super.
 */
package com.nordevex.ysproject.other;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 *    desc   : 权限申请回调封装
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (never) {
            ToastUtils.show("权限已被永久拒绝，请在系统设置中手动授予");
        } else {
            ToastUtils.show("授权失败，请正确授予权限");
        }
    }
}
