/* Stand-in for AMap's AMap: keeps the markers added and the last camera target; draws nothing. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng cameraTarget;

    AMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options == null ? null : options.getPosition());
        markers.add(marker);
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        if (update == null) return;
        cameraTarget = update.getTarget();
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The target of the last animateCamera call, or null. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }
}
