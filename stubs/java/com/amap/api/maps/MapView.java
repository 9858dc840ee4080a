/** Stand-in for AMap's MapView (com.amap.api.maps), a map renderer (native, its served jar cannot run here; 8.0.0 also lacks the privacy calls): a blank view whose AMap keeps what it is given. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final AMap mMap = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * Nothing is written to outState in this stub, unlike AMap's MapView, which saves the map's
     * state there.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** There is no renderer to start, pause or release. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
