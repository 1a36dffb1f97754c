/* Stand-in for Baidu's LocationClientOption: holds the settings; the stand-in client ignores them. */
package com.baidu.location;

public class LocationClientOption {
    private String addrType;

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
