/* Stand-in for AMap's search SDK (see standin.SearchServer): the ride of a plan's step. */
package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import java.util.List;

/**
 * Unlike the SDK's ride, this one has no polyline of its course, so a drawing of it can only join
 * its stops.
 */
public class RouteBusLineItem extends BusLineItem {
    private final BusStationItem departureBusStation, arrivalBusStation;
    private final List<BusStationItem> passStations;
    private final float distance;
    private final long duration;

    public RouteBusLineItem(BusLineItem line, BusStationItem departureBusStation, BusStationItem arrivalBusStation,
                            List<BusStationItem> passStations, float distance, long duration) {
        super(line);
        this.departureBusStation = departureBusStation;
        this.arrivalBusStation = arrivalBusStation;
        this.passStations = passStations;
        this.distance = distance;
        this.duration = duration;
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    /** The stops between boarding and alighting. */
    public List<BusStationItem> getPassStations() {
        return passStations;
    }

    public int getPassStationNum() {
        return passStations.size();
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(departureBusStation, flags);
        out.writeParcelable(arrivalBusStation, flags);
        out.writeTypedList(passStations);
        out.writeFloat(distance);
        out.writeLong(duration);
    }

    private RouteBusLineItem(Parcel in) {
        super(in);
        departureBusStation = in.readParcelable(BusStationItem.class.getClassLoader());
        arrivalBusStation = in.readParcelable(BusStationItem.class.getClassLoader());
        passStations = in.createTypedArrayList(BusStationItem.CREATOR);
        distance = in.readFloat();
        duration = in.readLong();
    }

    public static final Creator<RouteBusLineItem> CREATOR = new Creator<RouteBusLineItem>() {
        public RouteBusLineItem createFromParcel(Parcel in) {
            return new RouteBusLineItem(in);
        }

        public RouteBusLineItem[] newArray(int size) {
            return new RouteBusLineItem[size];
        }
    };
}
