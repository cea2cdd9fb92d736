/* Stand-in for AMap's search SDK (see standin.SearchServer): one stop, Parcelable for intents. */
package com.amap.api.services.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's stop, this one has no city or district code, only an id, name, position and
 * lines.
 */
public class BusStationItem implements Parcelable {
    private final String busStationId, busStationName;
    private final LatLonPoint latLonPoint;
    private final List<BusLineItem> busLineItems;

    public BusStationItem(String busStationId, String busStationName, LatLonPoint latLonPoint, List<BusLineItem> busLineItems) {
        this.busStationId = busStationId;
        this.busStationName = busStationName;
        this.latLonPoint = latLonPoint;
        this.busLineItems = busLineItems;
    }

    public BusStationItem copy() {
        return new BusStationItem(busStationId, busStationName, latLonPoint, new ArrayList<>(busLineItems));
    }

    public BusStationItem copyWithoutLines() {
        return new BusStationItem(busStationId, busStationName, latLonPoint, new ArrayList<BusLineItem>());
    }

    public String getBusStationId() {
        return busStationId;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public List<BusLineItem> getBusLineItems() {
        return busLineItems;
    }

    @Override
    public String toString() {
        return busStationName;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(busStationId);
        out.writeString(busStationName);
        out.writeParcelable(latLonPoint, flags);
        out.writeTypedList(busLineItems);
    }

    public static final Creator<BusStationItem> CREATOR = new Creator<BusStationItem>() {
        public BusStationItem createFromParcel(Parcel in) {
            return new BusStationItem(in.readString(), in.readString(),
                    (LatLonPoint) in.readParcelable(LatLonPoint.class.getClassLoader()),
                    in.createTypedArrayList(BusLineItem.CREATOR));
        }

        public BusStationItem[] newArray(int size) {
            return new BusStationItem[size];
        }
    };
}
