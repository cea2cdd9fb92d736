/*
 * Stand-in for AMap's route overlay helper, which the 2D map jar does not hold: it draws one bus
 * plan on the real map with the map's own API, a marker at each end and a line for each walk and ride.
 */
package com.amap.api.maps2d.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AMap's own overlay, which follows the walk's and ride's polylines and also draws railway
 * and taxi steps, this one draws only each step's walk and bus lines, joining their ends and stops
 * with straight segments.
 */
public class BusRouteOverlay {
    private final AMap aMap;
    private final BusPath busPath;
    private final LatLonPoint start, end;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private final List<LatLng> points = new ArrayList<>();

    public BusRouteOverlay(Context context, AMap aMap, BusPath busPath, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.busPath = busPath;
        this.start = start;
        this.end = end;
    }

    private static LatLng latLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    private void marker(LatLonPoint point, String title, float hue) {
        markers.add(aMap.addMarker(new MarkerOptions().position(latLng(point)).title(title)
                .icon(BitmapDescriptorFactory.defaultMarker(hue))));
    }

    private void line(List<LatLng> path, int color, boolean dotted) {
        points.addAll(path);
        lines.add(aMap.addPolyline(new PolylineOptions().addAll(path).color(color).width(12).setDottedLine(dotted)));
    }

    public void addToMap() {
        marker(start, "起点", BitmapDescriptorFactory.HUE_GREEN);
        marker(end, "终点", BitmapDescriptorFactory.HUE_RED);
        for (BusStep step : busPath.getSteps()) {
            if (step.getWalk() != null) {
                List<LatLng> walk = new ArrayList<>();
                walk.add(latLng(step.getWalk().getOrigin()));
                walk.add(latLng(step.getWalk().getDestination()));
                line(walk, Color.GRAY, true);
            }
            for (RouteBusLineItem bus : step.getBusLines()) {
                List<LatLng> ride = new ArrayList<>();
                ride.add(latLng(bus.getDepartureBusStation().getLatLonPoint()));
                for (BusStationItem stop : bus.getPassStations()) ride.add(latLng(stop.getLatLonPoint()));
                ride.add(latLng(bus.getArrivalBusStation().getLatLonPoint()));
                line(ride, Color.BLUE, false);
                marker(bus.getDepartureBusStation().getLatLonPoint(), bus.getBusLineName(), BitmapDescriptorFactory.HUE_AZURE);
            }
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) marker.remove();
        for (Polyline line : lines) line.remove();
        markers.clear();
        lines.clear();
        points.clear();
    }

    public void zoomToSpan() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder().include(latLng(start)).include(latLng(end));
        for (LatLng point : points) bounds.include(point);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }
}
