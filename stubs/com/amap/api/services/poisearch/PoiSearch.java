/* Stand-in for AMap's search SDK: the POI search, answered by standin.SearchServer. */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Arrays;
import standin.SearchServer;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query asked = query.copy();
        final SearchBound within = bound;
        final OnPoiSearchListener to = listener;
        // The listener always gets CODE_AMAP_SUCCESS in this stub, while AMap's POI search reports
        // an error code when the search fails.
        SearchServer.ask(() -> SearchServer.get().searchPoi(asked, within), result -> {
            if (to != null) to.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }

    /** A keyword, a type and a city; equal to another with the same values. */
    public static class Query {
        private final String query, ctgr, city;
        private int pageSize = 20, pageNum;
        private boolean cityLimit;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public Query copy() {
            Query q = new Query(query, ctgr, city);
            q.pageSize = pageSize;
            q.pageNum = pageNum;
            q.cityLimit = cityLimit;
            return q;
        }

        public String getQueryString() {
            return query;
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

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        private Object[] values() {
            return new Object[]{query, ctgr, city, pageSize, pageNum, cityLimit};
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Query && Arrays.equals(values(), ((Query) o).values());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values());
        }
    }

    /** A circle around a point, in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int range, boolean distanceSort) {
            this.center = center;
            this.range = range;
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }
}
