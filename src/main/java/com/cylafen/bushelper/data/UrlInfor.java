/*
 * Holds the weather lookup base URL and strips one trailing 市 from a city name.
 */
package com.cylafen.bushelper.data;

public class UrlInfor {

    public static String CityWeather="http://wthrcdn.etouch.cn/WeatherApi?city=";

    public static String subCity(String city){
        if (city.endsWith("市"))
            city=city.substring(0,city.length()-1);
        return city;
    }
}
