/*
 * Searches for bus routes between two points and shows them as a list, or shows a no-result
 * message instead. onCreate reads the start and end names and coordinates from the intent, then
 * starts an asynchronous bus query in the city stored in preferences. The result comes back in
 * onBusRouteSearched, which either fills the list through BusResultListAdapter or leaves it empty,
 * and then switches the list or the message into view through setPlant.
 */
package com.cylafen.bushelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.cylafen.bushelper.R;
import com.cylafen.bushelper.adapter.BusResultListAdapter;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

public class RoutePlanActivity extends AppCompatActivity implements RouteSearch.OnRouteSearchListener {

    private RelativeLayout route_plan_black_ll;
    private TextView route_plan_tv;
    private TextView route_plant_no_result;
    private ListView bus_result_lv;


    /**
     * Both points are assigned in onCreate before searchRouteResult reads them, so that call must
     * stay after them.
     */
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan);
        findView();

        Intent intent = getIntent();
        String startName = intent.getStringExtra("startName");
        // If a coordinate extra is missing, the stored location is used instead; for example, if
        // neither "startLat" nor "endLat" is sent, both points get the same stored latitude.
        double startLatitude = intent.getDoubleExtra("startLat", SharePreferenceUtils.getLatitude(this));
        double startLongitude = intent.getDoubleExtra("startLong", SharePreferenceUtils.getLongitude(this));
        String endName = intent.getStringExtra("endName");
        double endLatitude = intent.getDoubleExtra("endLat", SharePreferenceUtils.getLatitude(this));
        double endLongitude = intent.getDoubleExtra("endLong", SharePreferenceUtils.getLongitude(this));
        route_plan_tv.setText(startName + "→" + endName);
        startPoint = new LatLonPoint(startLatitude, startLongitude);
        endPoint = new LatLonPoint(endLatitude, endLongitude);
        //1:公交
        searchRouteResult(1, RouteSearch.BusDefault);
        route_plan_black_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * 开始搜索路径规划方案
     *
     */
    private void searchRouteResult(int routeType, int mode) {
        // A new RouteSearch is made on each call, with this activity as the listener that receives
        // the asynchronous result.
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        // Only route type 1 sends a query; any other value sends nothing, so no callback fires and
        // setPlant is never called.
        if (routeType == 1) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode,
                    SharePreferenceUtils.getCity(this), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        }
    }

    private void findView() {
        route_plan_black_ll = (RelativeLayout) findViewById(R.id.route_plan_black_ll);
        route_plan_tv = (TextView) findViewById(R.id.route_plan_tv);
        route_plant_no_result = (TextView) findViewById(R.id.route_plant_no_result);
        bus_result_lv = (ListView) findViewById(R.id.bus_result_lv);

    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // Only the success code counts. Any other code, or a null or empty path list, shows the
        // no-result text instead.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // The adapter receives the whole result, not just its path list, and is only built
                // once at least one path exists.
                BusResultListAdapter busResultListAdapter = new BusResultListAdapter(this, result);
                bus_result_lv.setAdapter(busResultListAdapter);
                setPlant(true);
            } else {
                setPlant(false);
            }
        } else {
            setPlant(false);
        }
    }

    /**
     * The drive, walk and ride callbacks stay empty because this activity only sends bus queries.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }

    /**
     * Keeps exactly one of the result list and the no-result text visible, and hides the other.
     */
    private void setPlant(boolean hasResult) {
        if (hasResult) {
            bus_result_lv.setVisibility(View.VISIBLE);
            route_plant_no_result.setVisibility(View.GONE);
        } else {
            bus_result_lv.setVisibility(View.GONE);
            route_plant_no_result.setVisibility(View.VISIBLE);

        }
    }

}
