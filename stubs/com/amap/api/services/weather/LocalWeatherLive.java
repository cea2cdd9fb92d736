/* Stand-in for AMap's search SDK (see standin.SearchServer): a city's weather now. */
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String weather, temperature, windDirection, windPower, humidity, reportTime;

    public LocalWeatherLive(String weather, String temperature, String windDirection, String windPower,
                            String humidity, String reportTime) {
        this.weather = weather;
        this.temperature = temperature;
        this.windDirection = windDirection;
        this.windPower = windPower;
        this.humidity = humidity;
        this.reportTime = reportTime;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getReportTime() {
        return reportTime;
    }
}
