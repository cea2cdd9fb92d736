/* Stand-in for AMap's location SDK: receives the stand-in device's fixes. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
