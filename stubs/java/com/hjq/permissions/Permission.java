/** Stand-in for Permission of XXPermissions (com.hjq.permissions), not served by any registry: the permission names callers use. */
package com.hjq.permissions;

public final class Permission {

    public static final String CALL_PHONE = "android.permission.CALL_PHONE";

    private Permission() {}
}
