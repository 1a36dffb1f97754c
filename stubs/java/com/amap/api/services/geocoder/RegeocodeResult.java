/* Stand-in for AMap's RegeocodeResult: never produced by the stand-in GeocodeSearch. */
package com.amap.api.services.geocoder;

/**
 * Empty here; AMap's class gives the address through getRegeocodeAddress().
 */
public class RegeocodeResult {
}
