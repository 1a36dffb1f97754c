/* Stand-in for AMap's CameraUpdate: a camera move, which this stand-in doesn't draw. */
package com.amap.api.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
