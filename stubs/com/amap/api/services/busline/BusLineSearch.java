/* Stand-in for AMap's search SDK: the line search, answered by standin.SearchServer. */
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;

import standin.SearchServer;

public class BusLineSearch {
    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusLineAsyn() {
        final BusLineQuery asked = query.copy();
        final OnBusLineSearchListener to = listener;
        SearchServer.ask(() -> SearchServer.get().searchLine(asked), result -> {
            // This stub always passes the success code; AMap's own search passes an error code
            // when a search fails.
            if (to != null) to.onBusLineSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
