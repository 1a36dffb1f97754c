/* Stand-in for Baidu's LocationClient: while started, requestLocation() hands the device's last known
   location (from android.location.LocationManager) to the registered listeners, synchronously. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocationClient;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        // Only sets a flag; Baidu's client starts its location service here and delivers fixes on
        // its own, but this one reports nothing until requestLocation() is called.
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Reports the last known fix to each listener; nothing when stopped or where the device has none. */
    public void requestLocation() {
        if (!started) return;
        Location fix = AMapLocationClient.lastKnownLocation(context);
        if (fix == null) return;
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
