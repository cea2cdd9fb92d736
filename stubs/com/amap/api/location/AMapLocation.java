/* Stand-in for AMap's location SDK: a fix of the stand-in device (see AMapLocationClient). */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String city, address;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0: a fix; the stand-in device always has one. */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
