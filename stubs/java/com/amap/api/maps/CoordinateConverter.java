/** Stand-in for AMap's CoordinateConverter (com.amap.api.maps), a map renderer (native, its served jar cannot run here; 8.0.0 also lacks the privacy calls): converts Baidu BD-09 coordinates to GCJ-02 with the published formula. */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public final class CoordinateConverter {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordType mFrom;
    private LatLng mCoord;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        mFrom = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        mCoord = latLng;
        return this;
    }

    /** BD-09 to GCJ-02 for BAIDU; the point unchanged when no source type is set. */
    public LatLng convert() {
        if (mCoord == null || mFrom != CoordType.BAIDU) {
            return mCoord;
        }
        double x = mCoord.longitude - 0.0065;
        double y = mCoord.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /**
     * Only BAIDU exists here, unlike AMap, whose CoordType also lists GPS and other sources.
     */
    public enum CoordType {
        BAIDU
    }
}
