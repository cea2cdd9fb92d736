/* Stand-in for AMap's search SDK (see standin.SearchServer): one bus plan, Parcelable for intents. */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Unlike the SDK's plan, this one has no fare or night-bus flag, only steps, distances and
 * duration.
 */
public class BusPath implements Parcelable {
    private final List<BusStep> steps;
    private final float distance, walkDistance;
    private final long duration;

    public BusPath(List<BusStep> steps, float distance, float walkDistance, long duration) {
        this.steps = steps;
        this.distance = distance;
        this.walkDistance = walkDistance;
        this.duration = duration;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    /** Metres in all: walks and rides. */
    public float getDistance() {
        return distance;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(steps);
        out.writeFloat(distance);
        out.writeFloat(walkDistance);
        out.writeLong(duration);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        public BusPath createFromParcel(Parcel in) {
            return new BusPath(in.createTypedArrayList(BusStep.CREATOR), in.readFloat(), in.readFloat(), in.readLong());
        }

        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
