/*
 * Carries one day's forecast as strings: the date, the high and low temperatures, and the day and
 * night weather text. Nothing is parsed or checked, so the values keep whatever format they were
 * set with.
 */
package com.cylafen.bushelper.bean;

/**
 * 一天的天气
 */
public class WeatherModel {

    /**
     * The date is kept as text rather than as a Date, so no date format is imposed on it.
     */
    private String date;//日期
    private String high;//最高温
    private String low;//最低温
    private String day_type;//白天天气
    private String night_type;//夜间天气

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getDay_type() {
        return day_type;
    }

    public void setDay_type(String day_type) {
        this.day_type = day_type;
    }

    public String getNight_type() {
        return night_type;
    }

    public void setNight_type(String night_type) {
        this.night_type = night_type;
    }
}
