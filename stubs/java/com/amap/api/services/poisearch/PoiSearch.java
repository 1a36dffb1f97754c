/* Stand-in for AMap's PoiSearch: the app only declares fields of this type and of Query. */
package com.amap.api.services.poisearch;

/**
 * Empty here; AMap's PoiSearch runs a Query through searchPOIAsyn() and reports to a listener.
 */
public class PoiSearch {
    public static class Query {
    }
}
