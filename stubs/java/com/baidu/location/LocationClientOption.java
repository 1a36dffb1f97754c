/* Stand-in for Baidu's LocationClientOption: the stand-in client reads the last known location
   whatever these settings say, so they are not kept. */
package com.baidu.location;

public class LocationClientOption {
    public void setAddrType(String addrType) {
    }
}
