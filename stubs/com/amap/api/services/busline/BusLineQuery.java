/* Stand-in for AMap's search SDK (see standin.SearchServer): a line search; equal to another with the same values. */
package com.amap.api.services.busline;

import java.util.Arrays;

public class BusLineQuery {
    public enum SearchType {BY_LINE_ID, BY_LINE_NAME}

    private final String queryString, city;
    private final SearchType category;
    private int pageSize = 20, pageNumber;

    public BusLineQuery(String queryString, SearchType category, String city) {
        this.queryString = queryString;
        this.category = category;
        this.city = city;
    }

    public BusLineQuery copy() {
        BusLineQuery q = new BusLineQuery(queryString, category, city);
        q.pageSize = pageSize;
        q.pageNumber = pageNumber;
        return q;
    }

    public String getQueryString() {
        return queryString;
    }

    public SearchType getCategory() {
        return category;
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
        return new Object[]{queryString, category, city, pageSize, pageNumber};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BusLineQuery && Arrays.equals(values(), ((BusLineQuery) o).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }
}
