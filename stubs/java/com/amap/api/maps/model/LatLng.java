/** Stand-in for AMap's LatLng (com.amap.api.maps.model), a map renderer (native, its served jar cannot run here; 8.0.0 also lacks the privacy calls): a point in degrees. */
package com.amap.api.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Values are kept as given, unlike AMap, which bounds latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
