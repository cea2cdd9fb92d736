/*
 * Holds one place found by a search: title, distance in metres, coordinates, id, city name and
 * district name. Fields start as null or zero and change only through the setters, which do no
 * validation.
 */
package com.cylafen.bushelper.bean;

import com.amap.api.services.core.LatLonPoint;

/**
 * 搜索到的地点信息
 */
public class SearchPoi {

    private String title;//名称
    private int distance;//距离，单位米
    private LatLonPoint latLonPoint;//经纬度
    private String poiId;//地点ID
    private String cityName;//城市名
    private String adName;//区名

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    /**
     * The id has a setter but no getter, so it can be stored on the object but is never read back
     * through this class.
     */
    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }
}
