/* Stand-in for AMap's search SDK (see standin.SearchServer): one place found by a POI search. */
package com.amap.api.services.core;

/**
 * The SDK's PoiItem is Parcelable; this one is not.
 */
public class PoiItem {
    private final String poiId, title, typeDes, cityName, adName;
    private final LatLonPoint latLonPoint;
    private int distance = -1;

    /**
     * The SDK constructor takes an id, point, title and snippet; this one takes type, city and
     * district names instead.
     */
    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String typeDes, String cityName, String adName) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.typeDes = typeDes;
        this.cityName = cityName;
        this.adName = adName;
    }

    public PoiItem copy() {
        return new PoiItem(poiId, latLonPoint, title, typeDes, cityName, adName);
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** Metres from the search bound's centre; -1 without a bound. */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
