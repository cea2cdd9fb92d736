/*
 * Lists the bus lines that serve one station. The list either comes from the launching Intent or
 * from an AMap bus station search for that station name in the saved city. onCreate wires the
 * views and reads the Intent, and onResume picks the source each time the screen comes back. The
 * asynchronous search result reaches the handler, so the adapter is set on the main thread.
 * Tapping a line opens BusRouteActivity to look up that line by name.
 */
package com.cylafen.bushelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.AMapException;
import com.cylafen.bushelper.R;
import com.cylafen.bushelper.adapter.BusLinesAdapter;
import com.cylafen.bushelper.utils.NetWorkUtils;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

import java.util.List;

/**
 * 公交线路
 */

public class BusLinesActivity extends AppCompatActivity implements BusStationSearch.OnBusStationSearchListener {
    private RelativeLayout lines_black_rl;
    private TextView lines_name_tv;
    private ListView lines_listView;
    private LinearLayout no_internet;

    private Intent intent;
    /**
     * Lines shown in the list. They come from the "lineItems" extra or from the matching station
     * in a search result, and the item click handler reads them by position.
     */
    private List<BusLineItem> lineItemList;
    private BusStationQuery busStationQuery;

    /**
     * Mode read from the "isNear" extra. "false" shows the passed list and "true" searches when
     * online; any other value does neither. It is static, so all instances of this screen share
     * it.
     */
    private static String isNear;

    /**
     * Created with the activity, so it runs on the main thread. Message 1 means the search
     * callback has filled lineItemList.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BusLinesAdapter adapter = new BusLinesAdapter(BusLinesActivity.this, lineItemList);
                    lines_listView.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_lines);
        findView();

        lines_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BusLinesActivity.this, BusRouteActivity.class);
                // The "station" type makes BusRouteActivity search for the line by this name
                // instead of reading route details from extras.
                intent.putExtra("type", "station");
                intent.putExtra("name", lineItemList.get(position).getBusLineName());
                startActivity(intent);
            }
        });
        lines_black_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findView() {
        lines_black_rl = (RelativeLayout) findViewById(R.id.lines_black_rl);
        lines_name_tv = (TextView) findViewById(R.id.lines_name_tv);
        lines_listView = (ListView) findViewById(R.id.lines_listView);
        no_internet = (LinearLayout) findViewById(R.id.no_internet);

        intent = getIntent();
        isNear = intent.getStringExtra("isNear");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from another screen repeats the network check and,
        // in search mode, the search.
        lines_name_tv.setText(intent.getStringExtra("stationName"));
        if (isNear.equals("false")) {
            no_internet.setVisibility(View.GONE);
            lineItemList = intent.getParcelableArrayListExtra("lineItems");
            BusLinesAdapter adapter = new BusLinesAdapter(BusLinesActivity.this, lineItemList);
            lines_listView.setAdapter(adapter);
        } else {
            // Offline, only the no-internet view is shown and no request is sent.
            if (!NetWorkUtils.isNetworkAvailable(BusLinesActivity.this)) {
                no_internet.setVisibility(View.VISIBLE);
            } else {
                no_internet.setVisibility(View.GONE);
                if (isNear.equals("true")) {//只有从附近站点跳转进来才可以进行接口请求站点
                    doNearLine();
                }
            }
        }
    }

    private void doNearLine() {
        busStationQuery = new BusStationQuery(intent.getStringExtra("stationName"),
                SharePreferenceUtils.getCity(this));
        // Only the first page of up to 20 stations is requested.
        busStationQuery.setPageSize(20);
        busStationQuery.setPageNumber(0);

        BusStationSearch busStationSearch = new BusStationSearch(this, busStationQuery);
        busStationSearch.setOnBusStationSearchListener(this);
        busStationSearch.searchBusStationAsyn();
    }

    @Override
    public void onBusStationSearched(BusStationResult result, int resultCode) {
        // Any code other than success leaves the screen as it was.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPageCount() > 0 &&
                    result.getBusStations() != null && result.getBusStations().size() > 0) {
                // A result for an older query object is ignored, since each doNearLine call
                // replaces busStationQuery.
                if (result.getQuery().equals(busStationQuery)) {
                    List<BusStationItem> busStationItems = result.getBusStations();
                    if (busStationItems != null && busStationItems.size() > 0) {
                        // There is no break, so when several stations share the requested name the
                        // last one's lines win. With no match, lineItemList keeps its earlier
                        // value.
                        for (int m = 0; m < busStationItems.size(); m++) {
                            if (busStationItems.get(m).getBusStationName().equals(intent.getStringExtra("stationName"))){
                                lineItemList = busStationItems.get(m).getBusLineItems();
                            }
                        }
                        // A missing or empty line list leaves the current list on screen
                        // unchanged.
                        if (lineItemList != null && !lineItemList.isEmpty()){
                            Message m = new Message();
                            m.what = 1;
                            handler.sendMessage(m);
                        }
                    }
                }
            }
        }
    }
}
