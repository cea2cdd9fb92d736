/* Stand-in for AMap's search SDK: a railway step; the stand-in plans have none. */
package com.amap.api.services.route;

public class RouteRailwayItem {
    private final String trip;
    private final RailwayStationItem departurestop, arrivalstop;

    public RouteRailwayItem(String trip, RailwayStationItem departurestop, RailwayStationItem arrivalstop) {
        this.trip = trip;
        this.departurestop = departurestop;
        this.arrivalstop = arrivalstop;
    }

    public String getTrip() {
        return trip;
    }

    public RailwayStationItem getDeparturestop() {
        return departurestop;
    }

    public RailwayStationItem getArrivalstop() {
        return arrivalstop;
    }
}
