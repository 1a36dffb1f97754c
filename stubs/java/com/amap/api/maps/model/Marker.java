/* Stand-in for AMap's Marker: a position on the map (null until set). */
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
