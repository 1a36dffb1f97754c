/* Stand-in for AMap's BitmapDescriptorFactory. */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        // Ignores hue; AMap tints its default marker icon with it.
        return new BitmapDescriptor();
    }
}
