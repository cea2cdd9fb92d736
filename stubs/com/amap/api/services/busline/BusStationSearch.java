/* Stand-in for AMap's search SDK: the stop search, answered by standin.SearchServer. */
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;

import standin.SearchServer;

public class BusStationSearch {
    private final BusStationQuery query;
    private OnBusStationSearchListener listener;

    public interface OnBusStationSearchListener {
        void onBusStationSearched(BusStationResult result, int rCode);
    }

    public BusStationSearch(Context context, BusStationQuery query) {
        this.query = query;
    }

    public void setOnBusStationSearchListener(OnBusStationSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusStationAsyn() {
        final BusStationQuery asked = query.copy();
        final OnBusStationSearchListener to = listener;
        SearchServer.ask(() -> SearchServer.get().searchStation(asked), result -> {
            // This stub always passes CODE_AMAP_SUCCESS, while AMap's search passes an error code
            // when a search fails.
            if (to != null) to.onBusStationSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
