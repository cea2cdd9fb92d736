/*
 * Holds one bus station search result: its name, id, an AMap LatLonPoint location, and a list of
 * BusLineItem objects, through plain getters and setters with no checks. Fields that are never set
 * stay null. ListBusStationAdapter shows only the name.
 */
package com.cylafen.bushelper.bean;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class SearchStation {

    private String BusStationName;
    private String BusStationId;
    private List<BusLineItem> BusLineItems;
    private LatLonPoint latLonPoint;

    public String getBusStationName() {
        return BusStationName;
    }

    public void setBusStationName(String busStationName) {
        BusStationName = busStationName;
    }

    public String getBusStationId() {
        return BusStationId;
    }

    public void setBusStationId(String busStationId) {
        BusStationId = busStationId;
    }

    public List<BusLineItem> getBusLineItems() {
        // Returns the stored list rather than a copy.
        return BusLineItems;
    }

    public void setBusLineItems(List<BusLineItem> busLineItems) {
        BusLineItems = busLineItems;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }
}
