/* Stand-in for AMap's AMapLocationClientOption: holds the settings; the stand-in client ignores them. */
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean needAddress;
    private boolean onceLocation;
    private boolean wifiActiveScan;
    private boolean mockEnable;

    public AMapLocationClientOption setNeedAddress(boolean value) {
        needAddress = value;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean value) {
        onceLocation = value;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean value) {
        wifiActiveScan = value;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean value) {
        mockEnable = value;
        return this;
    }
}
