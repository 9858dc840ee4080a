/** Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model), a map renderer (native, its served jar cannot run here; 8.0.0 also lacks the privacy calls): the stand-in map draws no location layer, so the style is only taken. */
package com.amap.api.maps.model;

public final class MyLocationStyle {

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
