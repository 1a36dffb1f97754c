/* Stand-in for AMap's AMap: keeps the markers added; draws nothing. */
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<Marker> markers = new ArrayList<Marker>();

    AMap() {
    }

    /**
     * Ignores the options, unlike AMap, which places the marker by them.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker();
        markers.add(marker);
        return marker;
    }

    /** The camera only matters when drawing, which this stand-in does not do. */
    public void animateCamera(CameraUpdate update) {
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
