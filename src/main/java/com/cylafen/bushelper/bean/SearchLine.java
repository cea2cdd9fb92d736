/*
 * Holds one bus line search result: its id, name, end stations, first and last bus times, fare,
 * and a list of AMap BusStationItem objects. It is a plain bean with one getter and setter per
 * field and no validation. Unset strings and the station list stay null, and the fare stays 0.
 * ListBusLineAdapter reads only getBusLineName for display.
 */
package com.cylafen.bushelper.bean;

import com.amap.api.services.busline.BusStationItem;

import java.util.List;

/**
 * 搜到到Line信息
 */
public class SearchLine {

    private String BusLineId;//公交线路ID
    private String BusLineName;//公交线路名称
    private String OriginatingStation;//公交离首发站
    private String TerminalStation;//公交离离末班车站
    private String FirstBusTime;//公交首末班车-首班车
    private String LastBusTime;//公交首末班车-末班车
    /**
     * A float holds fractional fares, but not exactly: 0.1 is stored as an approximation.
     */
    private float TotalPrice;//公交票价

    private List<BusStationItem> BusStations;

    public String getBusLineId() {
        return BusLineId;
    }

    public void setBusLineId(String busLineId) {
        BusLineId = busLineId;
    }

    public String getBusLineName() {
        return BusLineName;
    }

    public void setBusLineName(String busLineName) {
        BusLineName = busLineName;
    }

    public String getOriginatingStation() {
        return OriginatingStation;
    }

    public void setOriginatingStation(String originatingStation) {
        OriginatingStation = originatingStation;
    }

    public String getTerminalStation() {
        return TerminalStation;
    }

    public void setTerminalStation(String terminalStation) {
        TerminalStation = terminalStation;
    }

    public String getFirstBusTime() {
        return FirstBusTime;
    }

    public void setFirstBusTime(String firstBusTime) {
        FirstBusTime = firstBusTime;
    }

    public String getLastBusTime() {
        return LastBusTime;
    }

    public void setLastBusTime(String lastBusTime) {
        LastBusTime = lastBusTime;
    }

    public float getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        TotalPrice = totalPrice;
    }

    public List<BusStationItem> getBusStations() {
        // Returns the stored list itself rather than a copy, so changes made through the result
        // also change this bean.
        return BusStations;
    }

    public void setBusStations(List<BusStationItem> busStations) {
        BusStations = busStations;
    }
}
