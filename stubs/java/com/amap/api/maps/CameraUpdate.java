/** Stand-in for AMap's CameraUpdate (com.amap.api.maps), a map renderer (native, its served jar cannot run here; 8.0.0 also lacks the privacy calls): the camera position to move to. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    private final CameraPosition mCameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        mCameraPosition = cameraPosition;
    }

    CameraPosition getCameraPosition() {
        return mCameraPosition;
    }
}
