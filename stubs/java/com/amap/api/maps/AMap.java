/** Stand-in for AMap's AMap (com.amap.api.maps), a map renderer (native, its served jar cannot run here; 8.0.0 also lacks the privacy calls): keeps the markers, polylines and camera position it is given, for a reader to see. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    /**
     * Until setMaxZoomLevel is called, no zoom limit applies in this stub, unlike AMap, whose map
     * keeps zoom within its own supported range.
     */
    private float mMaxZoomLevel = Float.MAX_VALUE;
    private CameraPosition mCameraPosition;

    AMap() {}

    public void setMaxZoomLevel(float zoomLevel) {
        mMaxZoomLevel = zoomLevel;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** The stand-in draws no location layer. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** The stand-in draws no location layer. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** Removes every marker and polyline. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /** The zoom is held within the maximum zoom level. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition();
        if (position.zoom > mMaxZoomLevel) {
            position = new CameraPosition(position.target, mMaxZoomLevel, position.tilt, position.bearing);
        }
        mCameraPosition = position;
    }

    /** null until the camera is first moved. */
    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /** The polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(mPolylines);
    }
}
