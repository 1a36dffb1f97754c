/* Stand-in for AMap's PoiItem: the app only declares fields of this type. */
package com.amap.api.services.core;

public class PoiItem {
}
