/* Stand-in for AMap's BitmapDescriptor: an opaque marker icon. */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
