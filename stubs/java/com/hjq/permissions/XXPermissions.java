/** Stand-in for XXPermissions (com.hjq.permissions), not served by any registry: asks Android's permission API through a headless fragment. */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        mPermissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        // Only a context that is itself a FragmentActivity reaches the dialog here, and any other
        // context gets onDenied at once; XXPermissions instead unwraps a ContextWrapper to find
        // the Activity behind it.
        if (!(mContext instanceof FragmentActivity)) {
            // Only an activity can show the system dialog
            callback.onDenied(denied, false);
            return;
        }
        PermissionFragment.request((FragmentActivity) mContext, mPermissions, callback);
    }
}
