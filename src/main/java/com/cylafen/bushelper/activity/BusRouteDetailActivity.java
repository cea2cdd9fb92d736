/*
 * Shows the detail of one bus route chosen on another screen: its duration and length, a taxi-fare
 * estimate, a list of its segments and a map view. The path and the route result arrive as
 * parcelable intent extras in onCreate, and every later step reads them, so getIntentData has to
 * run before findView and configureListView. The activity forwards its lifecycle to the map and
 * registers itself as the map's listener for load, clicks, markers and info windows. MapClick
 * switches the screen from the list to the map and builds a route overlay on the cleared map.
 */
package com.cylafen.bushelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.cylafen.bushelper.R;
import com.cylafen.bushelper.adapter.BusSegmentListAdapter;
import com.cylafen.bushelper.utils.MyAMapUtils;

public class BusRouteDetailActivity extends AppCompatActivity implements AMap.OnMapLoadedListener,  AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter{

    private BusSegmentListAdapter busSegmentListAdapter;

    private TextView title;
    private RelativeLayout title_map_rl;
    private TextView titleBusRoute;
    private TextView desBusRoute;
    private ListView bus_segment_listView;
    private LinearLayout bus_path_ll;
    private MapView mapView;

    private AMap aMap;
    private BusPath busPath;
    private BusRouteResult busRouteResult;
    /**
     * Created only in MapClick; onMapLoaded acts on it only once it exists.
     */
    private BusRouteOverlay busRouteOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_route_detail);
        getIntentData();
        findView();
        // Forwards the saved state to the MapView before its AMap is fetched and given listeners.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        registerListener();
        configureListView();
    }

    // The MapView follows the activity's lifecycle, so its resources are released with it.
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 获取路线规划传递过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The keys "bus_path" and "bus_result" must match those the sending screen puts on the
            // intent; with no intent both fields stay null.
            busPath = intent.getParcelableExtra("bus_path");
            busRouteResult = intent.getParcelableExtra("bus_result");
        }
    }

    private void findView() {
        mapView = (MapView) findViewById(R.id.route_map);
        title = (TextView) findViewById(R.id.title_center);
        titleBusRoute = (TextView) findViewById(R.id.firstline);
        desBusRoute = (TextView) findViewById(R.id.secondline);
        title_map_rl= (RelativeLayout) findViewById(R.id.title_map_rl);
        bus_path_ll= (LinearLayout) findViewById(R.id.bus_path_ll);
        bus_segment_listView= (ListView) findViewById(R.id.bus_segment_listView);

        // The int casts drop any fraction before formatting, and the fare below is cut the same
        // way: a taxi cost of 23.8 is shown as 打车约23元.
        String dur = MyAMapUtils.getFriendlyTime((int) busPath.getDuration());
        String dis = MyAMapUtils.getFriendlyLength((int) busPath.getDistance());
        int taxiCost = (int) busRouteResult.getTaxiCost();
        title.setText("路线详情");
        titleBusRoute.setText(dur + "(" + dis + ")");
        desBusRoute.setText("打车约" + taxiCost + "元");
    }

    private void registerListener() {
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    private void configureListView() {
        // One list row per step of the chosen path.
        busSegmentListAdapter = new BusSegmentListAdapter(this, busPath.getSteps());
        bus_segment_listView.setAdapter(busSegmentListAdapter);
    }

    /**
     * 返回
     * @param v
     */
    public void BackClick(View v) {
        finish();
    }

    /**
     * 规划路线
     * @param v
     */
    public void MapClick(View v){
        // The segment panel leaves the layout and the title bar is hidden but keeps its space, so
        // the map takes the screen.
        bus_path_ll.setVisibility(View.GONE);
        title_map_rl.setVisibility(View.INVISIBLE);
        mapView.setVisibility(View.VISIBLE);

        // Clearing first drops markers and lines left by an earlier tap, so overlays do not pile
        // up.
        aMap.clear();
        busRouteOverlay = new BusRouteOverlay(this, aMap, busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
        busRouteOverlay.removeFromMap();
    }

    @Override
    public void onMapLoaded() {
        // Adds and frames the overlay only if MapClick has already built one when the map reports
        // that it has loaded.
        if (busRouteOverlay != null) {
            busRouteOverlay.addToMap();
            busRouteOverlay.zoomToSpan();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the marker click unconsumed.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // No custom view is supplied for any marker.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


}
