/* Stand-in for AMap's search SDK (see standin.SearchServer): the plans between two points, Parcelable for intents. */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Unlike the SDK's result, this one keeps no query that asked for it, only the plans, both ends
 * and the taxi cost.
 */
public class BusRouteResult implements Parcelable {
    private final List<BusPath> paths;
    private final LatLonPoint startPos, targetPos;
    private final float taxiCost;

    public BusRouteResult(List<BusPath> paths, LatLonPoint startPos, LatLonPoint targetPos, float taxiCost) {
        this.paths = paths;
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.taxiCost = taxiCost;
    }

    public List<BusPath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    /** Yuan for a taxi over the same trip. */
    public float getTaxiCost() {
        return taxiCost;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(paths);
        out.writeParcelable(startPos, flags);
        out.writeParcelable(targetPos, flags);
        out.writeFloat(taxiCost);
    }

    public static final Creator<BusRouteResult> CREATOR = new Creator<BusRouteResult>() {
        public BusRouteResult createFromParcel(Parcel in) {
            ClassLoader loader = LatLonPoint.class.getClassLoader();
            return new BusRouteResult(in.createTypedArrayList(BusPath.CREATOR), (LatLonPoint) in.readParcelable(loader),
                    (LatLonPoint) in.readParcelable(loader), in.readFloat());
        }

        public BusRouteResult[] newArray(int size) {
            return new BusRouteResult[size];
        }
    };
}
