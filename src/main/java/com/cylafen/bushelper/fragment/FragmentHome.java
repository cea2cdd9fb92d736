/*
 * Drives the home screen: it shows the saved city, checks the network, gets a location fix from
 * the AMap client and lists bus stops near the saved coordinates. onResume and a granted location
 * permission both call location(), whose listener onLocationChanged acts on the first successful
 * fix only, reconciles the located city with the one in SharePreferenceUtils, then calls
 * doNearStation. That search reads city and coordinates back from preferences, and onPoiSearched
 * copies the hits into listPlace and signals the handler to bind them. listPlace is the shared
 * state: the list adapter, the map button and row clicks all read it by position.
 */
package com.cylafen.bushelper.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cylafen.bushelper.R;
import com.cylafen.bushelper.activity.BusLinesActivity;
import com.cylafen.bushelper.activity.CityWeatherActivity;
import com.cylafen.bushelper.activity.MapActivity;
import com.cylafen.bushelper.activity.SearchActivity;
import com.cylafen.bushelper.adapter.NearStationAdapter;
import com.cylafen.bushelper.bean.SearchPoi;
import com.cylafen.bushelper.ui.CustomListView;
import com.cylafen.bushelper.utils.NetWorkUtils;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends Fragment implements PoiSearch.OnPoiSearchListener, AMapLocationListener {
    /**
     * Set in onAttach by casting the host context and used as the Context for every view,
     * preference, location and search call, so those calls assume the fragment is attached.
     */
    protected Activity home_activity;
    private LinearLayout no_internet;
    private TextView home_city_tv, home_search_tv,no_station_tv;
    private LinearLayout home_weather_ll, home_map_ll;
    private CustomListView near_station_list;
    private ScrollView scroll;

    /**
     * Binds results on the thread this Handler was created with; onPoiSearched sends message 0
     * after filling listPlace, and any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The adapter is given the listPlace instance itself, so a later clear and
                    // refill in onPoiSearched changes the data it shows.
                    NearStationAdapter nearStationAdapter = new NearStationAdapter(home_activity, listPlace);
                    near_station_list.setAdapter(nearStationAdapter);
                    // Shows the list and hides the no-stations text, undoing an earlier
                    // setScroll(false).
                    setScroll(true);
                    break;
            }
        }
    };

    private static final String TAG = "FragmentHome";
    private String nowCity;
    private double nowLatitude;
    private double nowLongitude;
    private AMapLocationClient locationClient = null;
    /**
     * Static, so the no-network dialog appears at most once per process across all instances of
     * this fragment; nothing sets it back to true.
     */
    private static boolean isConnection = true;
    /**
     * Turned false once the first successful fix is handled and never reset, so later fixes from
     * the still-running client do nothing on this instance.
     */
    private boolean isFirst = true;
    /**
     * Kept so onPoiSearched can drop results belonging to an older query object; each
     * doNearStation replaces it.
     */
    private PoiSearch.Query query;

    /**
     * Refilled only by a non-empty search result; a failed or empty search leaves the previous
     * stops here even though the list is hidden.
     */
    private List<SearchPoi> listPlace = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        findView(view);
        Log.e(TAG, "onCreateView");

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        home_activity = (Activity) context;
    }

    private void findView(View view) {
        no_internet = (LinearLayout) view.findViewById(R.id.no_internet);
        home_city_tv = (TextView) view.findViewById(R.id.home_city_tv);
        home_search_tv = (TextView) view.findViewById(R.id.home_search_tv);
        no_station_tv = (TextView) view.findViewById(R.id.no_station_tv);
        home_weather_ll = (LinearLayout) view.findViewById(R.id.home_weather_ll);
        home_map_ll = (LinearLayout) view.findViewById(R.id.home_map_ll);

        near_station_list = (CustomListView) view.findViewById(R.id.near_station_list);

        scroll = (ScrollView) view.findViewById(R.id.scroll);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests coarse location under request code 100 when it is missing; the grant is handled
        // in onRequestPermissionsResult, which then starts location().
        if (ContextCompat.checkSelfPermission(home_activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    100);
        clickEvent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, matching the single permission requested in
        // onViewCreated.
        if (requestCode == 100)
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                location();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onResume");

        // A saved city takes over the label; with none saved the label keeps its layout text until
        // the first fix saves one.
        if (!TextUtils.isEmpty(SharePreferenceUtils.getCity(home_activity)))
            home_city_tv.setText(SharePreferenceUtils.getCity(home_activity));

        if (!NetWorkUtils.isNetworkAvailable(home_activity)) {
            no_internet.setVisibility(View.VISIBLE);
            // Without a network no location or search is started on this resume.
            if (isConnection) {
                NetWorkUtils.ShowDialog(home_activity);
                isConnection = false;
            }
        } else {
            no_internet.setVisibility(View.GONE);
            // Every resume with a network starts a new location client in place of the last one.
            // isFirst keeps later fixes from searching again.
            location();
        }
    }

    // 定位
    private void location() {
        // A client from an earlier resume is released before it is replaced.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(home_activity);
        locationClient.setLocationListener(this);
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Address lookup is needed because onLocationChanged reads getCity() from the fix.
        locationClientOption.setNeedAddress(true);
        // The client keeps reporting every 2000 ms until replaced or destroyed, though
        // onLocationChanged acts on one fix only.
        locationClientOption.setInterval(2000);
        locationClient.setLocationOption(locationClientOption);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                if (isFirst) {
                    nowCity = aMapLocation.getCity();
                    nowLatitude = aMapLocation.getLatitude();
                    nowLongitude = aMapLocation.getLongitude();

                    // With no saved city yet, the fix is stored as-is; the comparison below then
                    // finds the cities equal and takes the else branch, saving the coordinates
                    // again and starting the search without a dialog.
                    if (TextUtils.isEmpty(SharePreferenceUtils.getCity(home_activity))) {
                        Log.e(TAG, "第一次保存数据");
                        Save();
                        home_city_tv.setText(nowCity);
                    }

                    // A different city asks the user; both buttons start the search, but only 是
                    // (yes) saves the new city and coordinates, so after 否 (no) the search still
                    // uses the old saved city and position.
                    if (!nowCity.equals(SharePreferenceUtils.getCity(home_activity))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(home_activity);
                        builder.setMessage("检测到您的城市在" + nowCity + "\n\n是否切换到" + nowCity)
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Save();
                                        home_city_tv.setText(nowCity);
                                        Log.e(TAG, "城市改变,重新保存数据");
                                        doNearStation();
                                    }
                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.e(TAG, "城市改变,没有保存数据");
                                doNearStation();
                            }
                        }).create().show();
                    } else {
                        // Same city: only the coordinates are refreshed, so the search centres on
                        // this fix.
                        Log.e(TAG, "只保存经纬度");
                        SharePreferenceUtils.saveLatitude(home_activity, nowLatitude);
                        SharePreferenceUtils.saveLongitude(home_activity, nowLongitude);
                        doNearStation();
                    }
                    Log.e(TAG, "onLocationChanged");
                    isFirst = !isFirst;
                }
            } else {
                // A failed fix is only logged; isFirst stays true, so a later successful fix from
                // the same client is still handled.
                Log.e("AMapError", "location Error, ErrorCode:"
                        + aMapLocation.getErrorCode() + ", ErrorInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Writes the current fix to preferences; doNearStation reads these values back, so this must
     * run before the search for the new position to be used.
     */
    private void Save() {
        SharePreferenceUtils.saveCity(home_activity, nowCity);
        SharePreferenceUtils.saveLatitude(home_activity, nowLatitude);
        SharePreferenceUtils.saveLongitude(home_activity, nowLongitude);
    }

    // 搜索周边站点
    private void doNearStation() {
        // Searches the 公交站 (bus stop) keyword, restricted by setCityLimit(true) to the city stored
        // in preferences rather than nowCity.
        query = new PoiSearch.Query("公交站", "", SharePreferenceUtils.getCity(home_activity));
        // Page size 6 with page 0 returns at most the first six stops.
        query.setPageSize(6);
        query.setPageNum(0);
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(home_activity, query);
        // Bounds the search to a 1000 m radius around the saved latitude and longitude, not the
        // raw fix fields.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
                SharePreferenceUtils.getLatitude(home_activity), SharePreferenceUtils.getLongitude(home_activity)), 1000, true));
        poiSearch.setOnPoiSearchListener(this);
        // The result arrives asynchronously in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Every failure path below hides the list and shows no_station_tv instead.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Drops results whose query is not the current one, such as a search started
                // before a later doNearStation replaced query.
                if (poiResult.getQuery().equals(query)) {
                    List<PoiItem> poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Cleared only now, once a non-empty page has arrived.
                        listPlace.clear();
                        for (int i = 0; i < poiItems.size(); i++) {
                            SearchPoi sp = new SearchPoi();
                            sp.setTitle(poiItems.get(i).getTitle());
                            sp.setDistance(poiItems.get(i).getDistance());
                            sp.setLatLonPoint(poiItems.get(i).getLatLonPoint());

                            listPlace.add(sp);
                        }
                        if (!listPlace.isEmpty()) {
                            Message m = new Message();
                            m.what = 0;
                            handler.sendMessage(m);
                        } else
                            setScroll(false);

                    } else
                        setScroll(false);

                } else
                    setScroll(false);

            } else
                setScroll(false);

        } else
            setScroll(false);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * true shows the scrolling list and hides no_station_tv; false does the reverse.
     */
    private void setScroll(boolean b) {
        if (b) {
            scroll.setVisibility(View.VISIBLE);
            no_station_tv.setVisibility(View.GONE);
        } else {
            scroll.setVisibility(View.GONE);
            no_station_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the client location() left running, since it keeps reporting on its interval
        // after the first fix.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    private void clickEvent() {
        home_search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(home_activity, SearchActivity.class));
            }
        });

        home_weather_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(home_activity, CityWeatherActivity.class));
            }
        });

        home_map_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds parallel lists, stop name and point at the same index in listPlace order;
                // with no results both lists are empty.
                ArrayList<String> name = new ArrayList<>();
                ArrayList<LatLonPoint> latLonPoint = new ArrayList<>();
                for (int i = 0; i < listPlace.size(); i++) {
                    name.add(listPlace.get(i).getTitle());
                    latLonPoint.add(listPlace.get(i).getLatLonPoint());
                }

                Intent map_intent = new Intent(home_activity, MapActivity.class);
                map_intent.putStringArrayListExtra("name", name);
                map_intent.putParcelableArrayListExtra("latLonPoint", latLonPoint);
                startActivity(map_intent);
            }
        });

        near_station_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes listPlace directly, relying on the adapter showing stops in
                // listPlace order; isNear is passed as the string "true", not a boolean.
                Intent intent = new Intent(home_activity,BusLinesActivity.class);
                intent.putExtra("isNear","true");
                intent.putExtra("stationName",listPlace.get(i).getTitle());

                startActivity(intent);

            }
        });
    }

}
