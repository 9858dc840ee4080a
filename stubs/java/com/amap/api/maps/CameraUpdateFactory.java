/** Stand-in for AMap's CameraUpdateFactory (com.amap.api.maps), a map renderer (native, its served jar cannot run here; 8.0.0 also lacks the privacy calls). */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
