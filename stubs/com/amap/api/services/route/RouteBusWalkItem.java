/* Stand-in for AMap's search SDK (see standin.SearchServer): the walk of a plan's step. */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * Unlike the SDK's walk, which holds its turn-by-turn steps and their polylines, this one has only
 * its two ends, distance and duration.
 */
public class RouteBusWalkItem implements Parcelable {
    private final LatLonPoint origin, destination;
    private final float distance;
    private final long duration;

    public RouteBusWalkItem(LatLonPoint origin, LatLonPoint destination, float distance, long duration) {
        this.origin = origin;
        this.destination = destination;
        this.distance = distance;
        this.duration = duration;
    }

    public LatLonPoint getOrigin() {
        return origin;
    }

    public LatLonPoint getDestination() {
        return destination;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(origin, flags);
        out.writeParcelable(destination, flags);
        out.writeFloat(distance);
        out.writeLong(duration);
    }

    public static final Creator<RouteBusWalkItem> CREATOR = new Creator<RouteBusWalkItem>() {
        public RouteBusWalkItem createFromParcel(Parcel in) {
            ClassLoader loader = LatLonPoint.class.getClassLoader();
            return new RouteBusWalkItem((LatLonPoint) in.readParcelable(loader), (LatLonPoint) in.readParcelable(loader),
                    in.readFloat(), in.readLong());
        }

        public RouteBusWalkItem[] newArray(int size) {
            return new RouteBusWalkItem[size];
        }
    };
}
