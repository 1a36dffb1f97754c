/* Stand-in for AMap's AMapLocationClient: reports the device's last known location
   (from android.location.LocationManager) once, synchronously, on startLocation(). */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocationClient {
    /** Error code reported where the device has no last known location. */
    public static final int ERROR_NO_LOCATION = 12;

    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        Location fix = lastKnownLocation(context);
        AMapLocation result;
        if (fix != null) {
            result = new AMapLocation(fix);
        } else {
            result = new AMapLocation(LocationManager.GPS_PROVIDER);
            result.setErrorCode(ERROR_NO_LOCATION);
            result.setErrorInfo("no last known location from the GPS or network provider");
        }
        // The listener hears the result before startLocation returns, unlike AMap, whose client
        // reports later and asynchronously.
        if (listener != null) listener.onLocationChanged(result);
    }

    /** Lets go of the listener; the client reports nothing more. */
    public void onDestroy() {
        listener = null;
    }

    /** The device's last known fix (GPS, then network), or null where there is none or no permission. */
    public static Location lastKnownLocation(Context context) {
        Object service = context == null ? null : context.getSystemService(Context.LOCATION_SERVICE);
        if (!(service instanceof LocationManager)) return null;
        LocationManager manager = (LocationManager) service;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) return fix;
            } catch (SecurityException | IllegalArgumentException e) {
                // counts as no location from this provider
            }
        }
        return null;
    }
}
