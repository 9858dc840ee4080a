/** Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model), a map renderer (native, its served jar cannot run here; 8.0.0 also lacks the privacy calls): an icon, as a resource id or a bitmap. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int mResourceId;
    private final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    /** 0 for an icon drawn from a view. */
    public int getResourceId() {
        return mResourceId;
    }

    /** null for an icon given as a resource. */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
