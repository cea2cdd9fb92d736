/*
 * Shows one bus line's name, end stations, first and last bus times, fare and stop list. When the
 * Intent's type is "route", all of this is read from extras. For any other type, the line name is
 * cut down to a keyword and looked up with the AMap bus line search in the saved city. The
 * asynchronous result is copied into a SearchLine and handed to the handler, which fills the views
 * on the main thread. SetVis switches between the details and the no-result text, and both modes
 * first require a network connection.
 */
package com.cylafen.bushelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.AMapException;
import com.cylafen.bushelper.R;
import com.cylafen.bushelper.adapter.BusRouteAdapter;
import com.cylafen.bushelper.bean.SearchLine;
import com.cylafen.bushelper.utils.DateFormatUtils;
import com.cylafen.bushelper.utils.NetWorkUtils;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交、路线
 */

public class BusRouteActivity extends AppCompatActivity implements BusLineSearch.OnBusLineSearchListener {
    private RelativeLayout route_black_rl;
    private TextView route_name_tv, route_tv, route_time_tv, route_no_result;
    private ListView route_listView;
    private LinearLayout route_ll, no_internet;

    private Intent intent;
    private BusLineQuery busLineQuery;
    /**
     * The initial city is replaced by the saved one in findView before any query is built.
     * routeName is the full name from the Intent; keyWord is the part used for searching and
     * display.
     */
    private String city = "武汉市", routeName, keyWord;
    /**
     * Filled by onBusLineSearched from the matching line and read by the handler. It is not
     * cleared between searches.
     */
    private SearchLine searchLine;

    /**
     * Read from the "type" extra. "route" means the details come with the Intent, and anything
     * else starts a search. It is static, so all instances share it.
     */
    private static String type;

    /**
     * Bound to the main thread because it is created with the activity. Message 1 means searchLine
     * is ready to show.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The adapter takes plain strings, so each station item is reduced to its name
                    // first.
                    List<String> station = new ArrayList<String>();
                    for (int i = 0; i < searchLine.getBusStations().size(); i++) {
                        station.add(searchLine.getBusStations().get(i).getBusStationName());
                    }
                    route_name_tv.setText(searchLine.getBusLineName());
                    route_tv.setText(searchLine.getOriginatingStation() + "→" + searchLine.getTerminalStation());
                    // With the default times and a price of 2.0, this reads "首 06:30  末 21:00  票价
                    // 2.0元".
                    route_time_tv.setText("首 " + searchLine.getFirstBusTime() + "  末 " + searchLine.getLastBusTime() + "  票价 " + searchLine.getTotalPrice() + "元");

                    BusRouteAdapter adapter = new BusRouteAdapter(BusRouteActivity.this, station);
                    route_listView.setAdapter(adapter);
                    SetVis(true);
                    Log.e("路线名", searchLine.getBusLineName());
                    Log.e("首末站", searchLine.getOriginatingStation() + "→" + searchLine.getTerminalStation());
                    Log.e("时间", "首 " + searchLine.getFirstBusTime() + "  末 " + searchLine.getLastBusTime() + "  票价 " + searchLine.getTotalPrice() + "元");
                    Log.e("站点列表", searchLine.getBusStations().toString());
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_route);
        findView();

        route_black_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findView() {
        route_black_rl = (RelativeLayout) findViewById(R.id.route_black_rl);
        no_internet = (LinearLayout) findViewById(R.id.no_internet);
        route_ll = (LinearLayout) findViewById(R.id.route_ll);
        route_name_tv = (TextView) findViewById(R.id.route_name_tv);
        route_tv = (TextView) findViewById(R.id.route_tv);
        route_time_tv = (TextView) findViewById(R.id.route_time_tv);
        route_no_result = (TextView) findViewById(R.id.route_no_result);
        route_listView = (ListView) findViewById(R.id.route_listView);

        city = SharePreferenceUtils.getCity(this);
        intent = getIntent();
        type = intent.getStringExtra("type");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning to this screen repeats the search. Offline, the
        // no-result text is hidden and only the no-internet view is shown.
        if (!NetWorkUtils.isNetworkAvailable(BusRouteActivity.this)) {
            no_internet.setVisibility(View.VISIBLE);
            route_no_result.setVisibility(View.GONE);
        } else {
            no_internet.setVisibility(View.GONE);
            if (type.equals("route")) {
                route_name_tv.setText(intent.getStringExtra("name"));
                route_tv.setText(intent.getStringExtra("route"));
                route_time_tv.setText(intent.getStringExtra("time"));
                // The "station" extra must be a string list of stop names, because the adapter
                // shows them directly.
                List<String> station = intent.getStringArrayListExtra("station");
                BusRouteAdapter adapter = new BusRouteAdapter(BusRouteActivity.this, station);
                route_listView.setAdapter(adapter);
                SetVis(true);
            } else {
                routeName = intent.getStringExtra("name");
                // The search keyword is the name up to the first "(", so "12(A-B)" gives "12". A
                // name without "(" is the keyword as it is.
                keyWord = routeName.indexOf("(") < 0 ? routeName : routeName.substring(0, routeName.indexOf("("));
                // The header shows the keyword until a successful search replaces it.
                route_name_tv.setText(keyWord);

                doLineQuery();
            }
        }
    }

    private void doLineQuery() {
        busLineQuery = new BusLineQuery(keyWord, BusLineQuery.SearchType.BY_LINE_NAME, city);
        // Only the first page of up to five lines is requested. A wanted line beyond that page is
        // treated as no result.
        busLineQuery.setPageSize(5);
        busLineQuery.setPageNumber(0);

        BusLineSearch busLineSearch = new BusLineSearch(this, busLineQuery);
        busLineSearch.setOnBusLineSearchListener(this);
        busLineSearch.searchBusLineAsyn();
    }

    @Override
    public void onBusLineSearched(BusLineResult result, int resultCode) {
        // Every failed check in this cascade, from an error code to an empty page, ends in
        // SetVis(false), which shows the no-result text.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            // A response whose query is not the current busLineQuery counts as no result, since
            // each doLineQuery replaces busLineQuery.
            if (result != null && result.getQuery() != null && result.getQuery().equals(busLineQuery)) {
                if (result.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_NAME) {
                    if (result.getPageCount() > 0 && result.getBusLines() != null && result.getBusLines().size() > 0) {
                        List<BusLineItem> busLineItems = result.getBusLines();
                        if (busLineItems != null && busLineItems.size() > 0) {
                            Log.e("数据", busLineItems.toString());
                            for (int m = 0; m < busLineItems.size(); m++) {
                                Log.e("名字", busLineItems.get(m).getBusLineName());
                                // Matches the full name from the Intent, such as "12(A-B)", not
                                // the keyword. A search for "12" may return several lines, but
                                // only this exact one is used. If several lines have the same name
                                // the last one wins, and with no match searchLine stays as it was.
                                if (busLineItems.get(m).getBusLineName().equals(routeName)) {
                                    searchLine = new SearchLine();
                                    searchLine.setBusLineName(keyWord);
                                    searchLine.setOriginatingStation(busLineItems.get(m).getOriginatingStation());
                                    searchLine.setTerminalStation(busLineItems.get(m).getTerminalStation());
                                    if (busLineItems.get(m).getFirstBusTime() != null) {
                                        // Keeps the characters at indexes 11 to 15 of the
                                        // formatted time. When the first bus time is missing, a
                                        // fixed 06:30 is shown instead.
                                        searchLine.setFirstBusTime(DateFormatUtils.format(busLineItems.get(m).getFirstBusTime()).substring(11, 16));
                                    }else{
                                        searchLine.setFirstBusTime("06:30");
                                    }
                                    if (busLineItems.get(m).getLastBusTime() != null) {
                                        // Same slice for the last bus, with 21:00 used when that
                                        // time is missing.
                                        searchLine.setLastBusTime(DateFormatUtils.format(busLineItems.get(m).getLastBusTime()).substring(11, 16));
                                    }else{
                                        searchLine.setLastBusTime("21:00");
                                    }
                                    searchLine.setTotalPrice(busLineItems.get(m).getTotalPrice());
                                    searchLine.setBusStations(busLineItems.get(m).getBusStations());
                                }
                            }
                            Log.e("对象", String.valueOf(searchLine));
                            // A matched line with no stops counts as no result, so the handler
                            // never builds an empty stop list.
                            if (searchLine != null && !searchLine.getBusStations().isEmpty()) {
                                Message m = new Message();
                                m.what = 1;
                                handler.sendMessage(m);
                            } else {
                                SetVis(false);
                            }
                        } else {
                            SetVis(false);
                        }
                    } else {
                        SetVis(false);
                    }
                } else {
                    SetVis(false);
                }
            } else {
                SetVis(false);
            }
        } else {
            SetVis(false);
        }
    }

    /**
     * true shows the header block and stop list and hides the no-result text; false does the
     * reverse.
     */
    private void SetVis(boolean b) {
        if (b) {
            route_ll.setVisibility(View.VISIBLE);
            route_listView.setVisibility(View.VISIBLE);
            route_no_result.setVisibility(View.GONE);
        } else {
            route_ll.setVisibility(View.GONE);
            route_listView.setVisibility(View.GONE);
            route_no_result.setVisibility(View.VISIBLE);
        }
    }
}
