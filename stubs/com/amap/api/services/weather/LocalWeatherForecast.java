/* Stand-in for AMap's search SDK (see standin.SearchServer): a city's forecast, a day a row. */
package com.amap.api.services.weather;

import java.util.List;

public class LocalWeatherForecast {
    private final String reportTime;
    private final List<LocalDayWeatherForecast> weatherForecast;

    public LocalWeatherForecast(String reportTime, List<LocalDayWeatherForecast> weatherForecast) {
        this.reportTime = reportTime;
        this.weatherForecast = weatherForecast;
    }

    public String getReportTime() {
        return reportTime;
    }

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return weatherForecast;
    }
}
