/* Stand-in for AMap's search SDK: the weather search, answered by standin.SearchServer. */
package com.amap.api.services.weather;

import android.content.Context;

import com.amap.api.services.core.AMapException;

import standin.SearchServer;

public class WeatherSearch {
    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    public WeatherSearch(Context context) {
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery asked = query;
        final OnWeatherSearchListener to = listener;
        // Both branches always report CODE_AMAP_SUCCESS in this stub, while AMap's weather search
        // passes an error code when a search fails.
        if (asked.getType() == WeatherSearchQuery.WEATHER_TYPE_LIVE)
            SearchServer.ask(() -> SearchServer.get().liveWeather(asked),
                    result -> to.onWeatherLiveSearched(result, AMapException.CODE_AMAP_SUCCESS));
        else
            SearchServer.ask(() -> SearchServer.get().forecastWeather(asked),
                    result -> to.onWeatherForecastSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }
}
