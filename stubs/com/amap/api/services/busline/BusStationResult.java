/* Stand-in for AMap's search SDK (see standin.SearchServer): one page of a stop search. */
package com.amap.api.services.busline;

import java.util.List;

/**
 * Unlike the SDK page, it offers no suggested keywords or cities.
 */
public class BusStationResult {
    private final BusStationQuery query;
    private final List<BusStationItem> busStations;
    private final int pageCount;

    public BusStationResult(BusStationQuery query, List<BusStationItem> busStations, int pageCount) {
        this.query = query;
        this.busStations = busStations;
        this.pageCount = pageCount;
    }

    public BusStationQuery getQuery() {
        return query;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    public int getPageCount() {
        return pageCount;
    }
}
