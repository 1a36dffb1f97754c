/* Stand-in for AMap's PoiOverlay: the app only declares fields of this type. */
package com.amap.api.maps.overlay;

public class PoiOverlay {
}
