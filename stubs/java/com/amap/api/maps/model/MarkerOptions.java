/** Stand-in for AMap's MarkerOptions (com.amap.api.maps.model), a map renderer (native, its served jar cannot run here; 8.0.0 also lacks the privacy calls). */
package com.amap.api.maps.model;

public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** The stand-in map cannot be dragged. */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** The stand-in map has no tilt, so every marker lies flat. */
    public MarkerOptions setFlat(boolean flat) {
        return this;
    }
}
