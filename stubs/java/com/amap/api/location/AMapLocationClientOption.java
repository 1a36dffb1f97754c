/* Stand-in for AMap's AMapLocationClientOption: the stand-in client reads the last known location
   once, whatever these settings say, so they are not kept. */
package com.amap.api.location;

public class AMapLocationClientOption {
    public void setNeedAddress(boolean value) {
    }

    public void setOnceLocation(boolean value) {
    }

    public void setWifiActiveScan(boolean value) {
    }

    public void setMockEnable(boolean value) {
    }
}
