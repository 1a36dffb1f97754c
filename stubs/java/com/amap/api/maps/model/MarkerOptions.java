/* Stand-in for AMap's MarkerOptions: how a marker is drawn, which this stand-in does not do. */
package com.amap.api.maps.model;

public class MarkerOptions {
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
