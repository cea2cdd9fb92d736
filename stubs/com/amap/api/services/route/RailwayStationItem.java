/* Stand-in for AMap's search SDK: a railway stop; the stand-in plans have no railway steps. */
package com.amap.api.services.route;

public class RailwayStationItem {
    private final String name;

    public RailwayStationItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
