/* Stand-in for AMap's GeocodeSearch: looks an address up in a small built-in table of Beijing place
   names and reports the result by posting to the main looper. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private static final String[] NAMES = {
        "北京市", "天安门", "王府井", "西单", "中关村", "国贸", "望京",
        "朝阳区", "海淀区", "东城区", "西城区",
    };
    private static final double[][] POINTS = {
        {39.9042, 116.4074}, {39.9087, 116.3975}, {39.9148, 116.4113}, {39.9136, 116.3744},
        {39.9834, 116.3163}, {39.9086, 116.4606}, {39.9965, 116.4705},
        {39.9215, 116.4433}, {39.9599, 116.2981}, {39.9284, 116.4160}, {39.9123, 116.3660},
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Looks the query's address up and posts onGeocodeSearched(result, 0) to the main looper. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        // Only an address naming a table entry gets a hit, and any other yields an empty list,
        // unlike AMap, which geocodes it over its web service.
        int i = indexOfPlace(query == null ? null : query.getLocationName());
        if (i >= 0) {
            found.add(new GeocodeAddress(new LatLonPoint(POINTS[i][0], POINTS[i][1])));
        }
        final GeocodeResult result = new GeocodeResult(found);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(result, 0);
            }
        });
    }

    /** The longest table name contained in the address (on a tie the later entry), or -1. */
    private static int indexOfPlace(String address) {
        if (address == null) return -1;
        int best = -1;
        for (int i = 0; i < NAMES.length; i++) {
            if (address.contains(NAMES[i]) && (best < 0 || NAMES[i].length() >= NAMES[best].length())) {
                best = i;
            }
        }
        return best;
    }

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }
}
