/* Stand-in for AMap's search SDK (see standin.SearchServer): one day of a forecast; week is "1" (Monday) to "7". */
package com.amap.api.services.weather;

public class LocalDayWeatherForecast {
    private final String date, week, dayTemp, nightTemp;

    public LocalDayWeatherForecast(String date, String week, String dayTemp, String nightTemp) {
        this.date = date;
        this.week = week;
        this.dayTemp = dayTemp;
        this.nightTemp = nightTemp;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }
}
