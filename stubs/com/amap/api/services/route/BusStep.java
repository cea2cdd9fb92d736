/* Stand-in for AMap's search SDK (see standin.SearchServer): one step of a plan, a walk and its ride. */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BusStep implements Parcelable {
    private final RouteBusWalkItem walk;
    private final List<RouteBusLineItem> busLines;

    public BusStep(RouteBusWalkItem walk, List<RouteBusLineItem> busLines) {
        this.walk = walk;
        this.busLines = busLines;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    /** The lines that serve this step's ride: empty for the last walk. */
    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }

    /** The stand-in plans ride buses only. */
    public RouteRailwayItem getRailway() {
        return null;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(walk, flags);
        out.writeTypedList(busLines);
    }

    public static final Creator<BusStep> CREATOR = new Creator<BusStep>() {
        public BusStep createFromParcel(Parcel in) {
            return new BusStep((RouteBusWalkItem) in.readParcelable(RouteBusWalkItem.class.getClassLoader()),
                    in.createTypedArrayList(RouteBusLineItem.CREATOR));
        }

        public BusStep[] newArray(int size) {
            return new BusStep[size];
        }
    };
}
