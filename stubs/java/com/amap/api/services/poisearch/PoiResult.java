/* Stand-in for AMap's PoiResult: the app only declares fields of this type. */
package com.amap.api.services.poisearch;

/**
 * Empty here; AMap's class returns the found POIs through getPois().
 */
public class PoiResult {
}
