/*
 * Shows the device's current position on an AMap map, with a marker whose info window shows the
 * address. onCreate first binds views (findView), then forwards the saved state to the MapView,
 * configures the map with this activity as its location source, and starts a location client that
 * reports every 2000 ms. Each report arrives in onLocationChanged, but only the first successful
 * one is used: it zooms and centres the camera, passes the fix to the map's callback, and adds and
 * opens the marker. The info window adapter supplies only the window's contents, which render
 * fills from the marker's title and snippet. The lifecycle overrides pass each event on to the
 * MapView, and onDestroy also stops and releases the location client.
 */
package com.cylafen.bushelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.cylafen.bushelper.R;

import java.util.ArrayList;

/**
 * Serves two roles: the map's location source, where activate and deactivate hold the map's
 * callback, and the location client's listener, so each fix from the client can be handed to the
 * map through mListener.
 */
public class MapActivity extends AppCompatActivity implements LocationSource, AMapLocationListener {
    
    private MapView map_mv;
    private AMap aMap;
    /**
     * Given by the map in activate and cleared in deactivate; onLocationChanged passes the first
     * fix through it so the map draws its location layer.
     */
    private LocationSource.OnLocationChangedListener mListener = null;
    /**
     * True until the first fix with error code 0; after that, onLocationChanged ignores every
     * later fix, so the camera is not pulled back and only one marker is ever added.
     */
    private boolean isFirstLoc = true;
    private RelativeLayout map_back_ll;
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private Marker marker;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Must run before map_mv.onCreate, because findView is what assigns map_mv.
        findView();
//        必须要写
        map_mv.onCreate(savedInstanceState); //此方法必须重写
        if (aMap == null) {
            aMap = map_mv.getMap();
            
            // 设置默认定位按钮是否显示，非必需设置。
            UiSettings settings = aMap.getUiSettings();
            // Registering this activity as the source before enabling the location layer below
            // lets the map hand its callback to activate.
            aMap.setLocationSource(this);// 设置了定位的监听
            settings.setCompassEnabled(true);
            settings.setMyLocationButtonEnabled(true);
            aMap.setInfoWindowAdapter(infoWindowAdapter);
            aMap.setMyLocationEnabled(true);// 显示定位层并且可以触发定位
        }
        // Started only after aMap is set up, because the listener uses aMap as soon as fixes
        // arrive.
        location();
        map_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    
    
    /**
     * 初始化定位
     */
    private void location() {
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
    
    
    /**
     * Binds the back button and the map view, then reads the "name" string list and the
     * "latLonPoint" list from the intent; in this class they are only logged.
     */
    private void findView() {
        map_back_ll = (RelativeLayout) findViewById(R.id.map_back_ll);
        map_mv = (MapView) findViewById(R.id.map_mv);
        Intent intent = getIntent();
        ArrayList<String> name = intent.getStringArrayListExtra("name");
        ArrayList<LatLonPoint> latLonPoint = intent.getParcelableArrayListExtra("latLonPoint");
        Log.e("Title", name.toString());
        Log.e("LatLonPoint", latLonPoint.toString());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 必须要写
        map_mv.onResume(); //此方法必须重写
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // 必须要写
        map_mv.onPause(); //此方法必须重写
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
//        必须要写
        map_mv.onDestroy(); //此方法必须重写
        // The client is stopped before it is destroyed, so no further fixes reach
        // onLocationChanged after the map is gone.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
//        必须要写
        map_mv.onSaveInstanceState(outState); //此方法必须重写
    }
    
    /**
     * 此方法执行成功后执行，即我们上面所注册的定位监听。
     */
    
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Keeps the callback the map supplies so that later fixes can be forwarded to the map's
        // location layer.
        mListener = onLocationChangedListener;
    }
    
    @Override
    public void deactivate() {
        mListener = null;
    }
    
    
    private void addMarker(LatLng latLng, String address) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("我的位置:");
        markerOptions.snippet(address);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
        //定义marker
        marker = aMap.addMarker(markerOptions);
    }
    
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 is the success case; any other code is only logged together with the
        // library's error text.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                double lat = aMapLocation.getLatitude();
                double lon = aMapLocation.getLongitude();
                String address = aMapLocation.getAddress();
                //定位成功
                if (isFirstLoc) {
                    //设置缩放级别,缩放级别可以为2-19,19为最大级别，缩放级别越高，图片细节越详细
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    //将地图移动到定位点
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
                    //点击定位按钮，执行回掉函数
                    mListener.onLocationChanged(aMapLocation);
                    //添加图钉
                    Log.e("地址", address);
                    // addMarker stores the new marker in the field, which is why the next line can
                    // open its info window straight away.
                    addMarker(new LatLng(lat, lon), address);
                    marker.showInfoWindow();
                    isFirstLoc = false;
                }
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Log.e("AMapError", "location Error, ErrorCode:" + aMapLocation.getErrorCode() + ", ErrorInfo:" + aMapLocation.getErrorInfo());
            }
        }
    }
    
    /**
     * Because getInfoWindow returns null, the map keeps its default window frame and asks
     * getInfoContents for the inner view, which is a fresh marker_item layout each time.
     */
    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        // 监听信息窗口的刷新
        @Override
        public View getInfoContents(Marker marker) {
            //如果return的不是null，就会自定义弹窗
            View view = getLayoutInflater().inflate(R.layout.marker_item, null);
            render(marker, view);
            return view;
        }
        
        //如果你只是想更改弹窗的内容，请保证getInfoWindow返回null
        // 监听自定义信息窗口
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    };
    
    
    /**
     * Copies the marker's title and snippet into the two text views and hides a view whose value
     * is null; for the marker added here the title is always "我的位置:", so only the address line can
     * be hidden.
     */
    private void render(Marker marker, View view) {
        String title = marker.getTitle();
        String snippet = marker.getSnippet();
        TextView marker_title = (TextView) view.findViewById(R.id.marker_title);
        TextView marker_sniper = (TextView) view.findViewById(R.id.marker_sniper);
        if (!(title == null)) {
            marker_title.setText(title);
            
        } else {
            marker_title.setVisibility(View.GONE);
        }
        if (!(snippet == null)) {
            marker_sniper.setText(snippet);
            
        } else {
            marker_sniper.setVisibility(View.GONE);
        }
    }
}
