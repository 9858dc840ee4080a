/** Stand-in for AMap's Marker (com.amap.api.maps.model), a map renderer (native, its served jar cannot run here; 8.0.0 also lacks the privacy calls): a marker the map keeps. */
package com.amap.api.maps.model;

public final class Marker {

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;

    public Marker(MarkerOptions options) {
        mPosition = options.position;
        mIcon = options.icon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
