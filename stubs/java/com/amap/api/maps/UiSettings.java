/** Stand-in for AMap's UiSettings (com.amap.api.maps), a map renderer (native, its served jar cannot run here; 8.0.0 also lacks the privacy calls): the stand-in map draws no controls. */
package com.amap.api.maps;

public final class UiSettings {

    UiSettings() {}

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
