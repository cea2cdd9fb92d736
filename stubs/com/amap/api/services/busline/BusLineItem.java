/* Stand-in for AMap's search SDK (see standin.SearchServer): one bus line, Parcelable for intents. */
package com.amap.api.services.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Unlike the SDK's line, this one has no course coordinates, bounds or city code and no setters:
 * its fields are fixed when it is built.
 */
public class BusLineItem implements Parcelable {
    private final String busLineId, busLineName, busLineType, originatingStation, terminalStation;
    private final Date firstBusTime, lastBusTime;
    private final float totalPrice;
    private final List<BusStationItem> busStations;

    public BusLineItem(String busLineId, String busLineName, String busLineType, String originatingStation,
                       String terminalStation, Date firstBusTime, Date lastBusTime, float totalPrice,
                       List<BusStationItem> busStations) {
        this.busLineId = busLineId;
        this.busLineName = busLineName;
        this.busLineType = busLineType;
        this.originatingStation = originatingStation;
        this.terminalStation = terminalStation;
        this.firstBusTime = firstBusTime;
        this.lastBusTime = lastBusTime;
        this.totalPrice = totalPrice;
        this.busStations = busStations;
    }

    protected BusLineItem(BusLineItem line) {
        this(line.busLineId, line.busLineName, line.busLineType, line.originatingStation, line.terminalStation,
                line.firstBusTime, line.lastBusTime, line.totalPrice, line.busStations);
    }

    /** The line with copies of its stops, as a line search answers it. */
    public BusLineItem copy() {
        List<BusStationItem> stops = new ArrayList<>();
        for (BusStationItem stop : busStations) stops.add(stop.copyWithoutLines());
        return new BusLineItem(busLineId, busLineName, busLineType, originatingStation, terminalStation,
                firstBusTime, lastBusTime, totalPrice, stops);
    }

    /** The line alone, as a station search lists the lines through a stop. */
    public BusLineItem withoutStations() {
        return new BusLineItem(busLineId, busLineName, busLineType, originatingStation, terminalStation,
                firstBusTime, lastBusTime, totalPrice, new ArrayList<BusStationItem>());
    }

    public String getBusLineId() {
        return busLineId;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public String getBusLineType() {
        return busLineType;
    }

    public String getOriginatingStation() {
        return originatingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public Date getFirstBusTime() {
        return firstBusTime;
    }

    public Date getLastBusTime() {
        return lastBusTime;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    @Override
    public String toString() {
        return busLineName;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(busLineId);
        out.writeString(busLineName);
        out.writeString(busLineType);
        out.writeString(originatingStation);
        out.writeString(terminalStation);
        out.writeLong(firstBusTime == null ? -1 : firstBusTime.getTime());
        out.writeLong(lastBusTime == null ? -1 : lastBusTime.getTime());
        out.writeFloat(totalPrice);
        out.writeTypedList(busStations);
    }

    private static Date date(long time) {
        return time == -1 ? null : new Date(time);
    }

    protected BusLineItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                date(in.readLong()), date(in.readLong()), in.readFloat(), in.createTypedArrayList(BusStationItem.CREATOR));
    }

    public static final Creator<BusLineItem> CREATOR = new Creator<BusLineItem>() {
        public BusLineItem createFromParcel(Parcel in) {
            return new BusLineItem(in);
        }

        public BusLineItem[] newArray(int size) {
            return new BusLineItem[size];
        }
    };
}
