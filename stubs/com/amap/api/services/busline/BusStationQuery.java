/* Stand-in for AMap's search SDK (see standin.SearchServer): a stop search; equal to another with the same values. */
package com.amap.api.services.busline;

import java.util.Arrays;

public class BusStationQuery {
    private final String queryString, city;
    private int pageSize = 20, pageNumber;

    public BusStationQuery(String queryString, String city) {
        this.queryString = queryString;
        this.city = city;
    }

    public BusStationQuery copy() {
        BusStationQuery q = new BusStationQuery(queryString, city);
        q.pageSize = pageSize;
        q.pageNumber = pageNumber;
        return q;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getCity() {
        return city;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    private Object[] values() {
        return new Object[]{queryString, city, pageSize, pageNumber};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BusStationQuery && Arrays.equals(values(), ((BusStationQuery) o).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }
}
