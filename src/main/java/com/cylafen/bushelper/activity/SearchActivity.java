/*
 * Lets the user type a keyword and searches the saved city three ways at once: bus lines, bus
 * stations and places. Each result set is shown in its own list, and tapping an item opens a
 * detail screen. Each text change stores the trimmed keyword and, if it is non-empty, starts three
 * asynchronous AMap searches. Each callback keeps only results for the latest query, refills
 * listLine, listStation or listPlace, and posts message 1, 2 or 3 to the handler, which creates or
 * refreshes that list's adapter and shows it. The click listeners read the same three lists,
 * offset by one for each list's header row.
 */
package com.cylafen.bushelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cylafen.bushelper.R;
import com.cylafen.bushelper.adapter.ListBusLineAdapter;
import com.cylafen.bushelper.adapter.ListBusStationAdapter;
import com.cylafen.bushelper.adapter.ListPlaceAdapter;
import com.cylafen.bushelper.bean.SearchLine;
import com.cylafen.bushelper.bean.SearchPoi;
import com.cylafen.bushelper.bean.SearchStation;
import com.cylafen.bushelper.ui.CustomListView;
import com.cylafen.bushelper.utils.DateFormatUtils;
import com.cylafen.bushelper.utils.NetWorkUtils;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索公交线路/公交站/地点
 */
public class SearchActivity extends AppCompatActivity implements TextWatcher, PoiSearch.OnPoiSearchListener,
        BusStationSearch.OnBusStationSearchListener, BusLineSearch.OnBusLineSearchListener {
    /**
     * Typing here drives every search: the activity registers itself as its TextWatcher in
     * findView.
     */
    private AutoCompleteTextView input_et;
    private RelativeLayout search_back_ll;
    private ScrollView search_result_sv;
    private LinearLayout no_internet;
    private CustomListView search_route_lv;
    private CustomListView search_station_lv;
    private CustomListView search_place_lv;
    private ImageView delete_iv;
    /**
     * Holds only a default; findView overwrites it with the city saved in preferences before any
     * search can run.
     */
    private String city = "武汉市";
    /**
     * Last trimmed input text, written in afterTextChanged and read by all three query builders
     * and by the line and station name filters.
     */
    private String keyWord = "";
    /**
     * The three query fields hold the most recent request of each kind; the callbacks compare
     * incoming results against them to discard replies to superseded queries.
     */
    private PoiSearch.Query query;
    private BusLineQuery busLineQuery;
    private BusStationQuery busStationQuery;
    /**
     * Adapters stay null until the first non-empty result of their kind reaches the handler; after
     * that they are reused and only notified.
     */
    private ListBusLineAdapter busLineAdapter = null;
    private ListBusStationAdapter busStationAdapter = null;
    private ListPlaceAdapter placeAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // findView must run first, because the click listeners below dereference the views it
        // looks up.
        findView();
        //点击返回按钮销毁当前activity
        search_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });
        //点击删除按钮清空搜索框内容
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_et.setText("");
            }
        });
        // Attaches the list item listeners, which read listLine, listStation and listPlace by
        // position.
        ItemClickEvent();
    }

    /**
     * 初始化组件
     */
    private void findView() {
        input_et = (AutoCompleteTextView) findViewById(R.id.input_et);
        search_back_ll = (RelativeLayout) findViewById(R.id.search_back_ll);
        delete_iv = (ImageView) findViewById(R.id.delete_iv);
        // Registering here means every edit, including the clear done by the delete icon, reaches
        // onTextChanged and afterTextChanged.
        input_et.addTextChangedListener(this);
        search_result_sv = (ScrollView) findViewById(R.id.search_result_sv);
        no_internet = (LinearLayout) findViewById(R.id.no_internet);//显示无网络提示布局
        search_route_lv = (CustomListView) findViewById(R.id.search_route_lv);//相关公交线路
        // Each list gets a header view, so list position 0 is the header and the data item for
        // position p is at index p - 1.
        View route_topView = View.inflate(this, R.layout.list_route_top, null);
        search_route_lv.addHeaderView(route_topView);
        search_station_lv = (CustomListView) findViewById(R.id.search_station_lv);//相关公交站
        View station_topView = View.inflate(this, R.layout.list_station_top, null);
        search_station_lv.addHeaderView(station_topView);
        search_place_lv = (CustomListView) findViewById(R.id.search_place_lv);//相关地点
        View place_topView = View.inflate(this, R.layout.list_place_top, null);
        search_place_lv.addHeaderView(place_topView);
        // Replaces the default city, so every later query is scoped to the user's saved city.
        city = SharePreferenceUtils.getCity(this);
    }

    /**
     * onResume()事件检查网络状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        //检查网络连接
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            NetWorkUtils.ShowDialog(this);//提示用户连接网络
            search_result_sv.setVisibility(View.GONE);
            no_internet.setVisibility(View.VISIBLE);//显示无网络提示
        } else {
            no_internet.setVisibility(View.GONE);
            search_result_sv.setVisibility(View.VISIBLE);
            // Re-runs all three searches for the current text so the lists are fresh after
            // returning from another screen. keyWord already holds this text from
            // afterTextChanged.
            if (!TextUtils.isEmpty(input_et.getText().toString().trim())) {
                doLineQuery();
                doStationQuery();
                doPoiQuery();
            }
        }
    }

    /**
     * Item点击事件
     */
    private void ItemClickEvent() {
        search_route_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//相关公交线路
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row added in findView, so taps on it are ignored.
                if (position >= 1) {
                    // Collects only the station names of the tapped line, in the order the line
                    // gives them, to pass to the route screen.
                    List<BusStationItem> stationItemList = listLine.get(position - 1).getBusStations();
                    ArrayList<String> station = new ArrayList<>();
                    for (int index = 0; index < stationItemList.size(); index++) {
                        station.add(stationItemList.get(index).getBusStationName());
                    }
                    Log.e("列表", station.toString());
                    Intent intent = new Intent(SearchActivity.this, BusRouteActivity.class);
                    intent.putExtra("type", "route");
                    String lineName = listLine.get(position - 1).getBusLineName();
                    // Drops everything from the first "(" on. For example "5路(A--B)" has "(" at
                    // index 2, so substring(0, 2) gives "5路"; a name with no "(" is passed
                    // unchanged.
                    intent.putExtra("name", lineName.indexOf("(") < 0 ? lineName : lineName.substring(0, lineName.indexOf("(")));//目标公交线路名
                    intent.putExtra("route", listLine.get(position - 1).getOriginatingStation() + "→" + listLine.get(position - 1).getTerminalStation());//路线
                    // Both times must be present to show them. Otherwise fixed first and last
                    // times are shown, with the line's real fare.
                    if (listLine.get(position - 1).getFirstBusTime() != null && listLine.get(position - 1).getLastBusTime() != null) {
                        intent.putExtra("time", "首 " + listLine.get(position - 1).getFirstBusTime() +
                                "  末 " + listLine.get(position - 1).getLastBusTime() +
                                "  票价 " + listLine.get(position - 1).getTotalPrice() + "元");
                    } else {
                        intent.putExtra("time", "首 06:30  末 21:00  票价 " + listLine.get(position - 1).getTotalPrice() + "元");
                    }
                    intent.putStringArrayListExtra("station", station);//站点
                    SearchActivity.this.startActivity(intent);
                }
            }
        });
        search_station_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//相关公交站
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same header offset as the line list: list position p maps to listStation index p
                // - 1.
                if (position >= 1) {
                    Intent intent = new Intent(SearchActivity.this, BusLinesActivity.class);
                    intent.putExtra("isNear", "false");
                    intent.putExtra("stationName", listStation.get(position - 1).getBusStationName());
                    // Hands over the station's bus lines as a parcelable list, so the next screen
                    // can show them without another search.
                    intent.putParcelableArrayListExtra("lineItems", (ArrayList<? extends Parcelable>) listStation.get(position - 1).getBusLineItems());
                    SearchActivity.this.startActivity(intent);
                }
            }
        });
        search_place_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//相关地点
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts route planning from the stored current position to the tapped place,
                // using the same header offset of one.
                if (position >= 1) {
                    Intent intent = new Intent(SearchActivity.this, RoutePlanActivity.class);
                    intent.putExtra("startName", "我的位置");
                    intent.putExtra("startLat", SharePreferenceUtils.getLatitude(SearchActivity.this));
                    intent.putExtra("startLong", SharePreferenceUtils.getLongitude(SearchActivity.this));
                    intent.putExtra("endName", listPlace.get(position - 1).getTitle());
                    intent.putExtra("endLat", listPlace.get(position - 1).getLatLonPoint().getLatitude());
                    intent.putExtra("endLong", listPlace.get(position - 1).getLatLonPoint().getLongitude());
                    SearchActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Shared by the search callbacks, the handler and the click listeners. Each list object is
     * only cleared and refilled, never replaced, so the adapter built on it in the handler keeps
     * seeing the same list.
     */
    private List<SearchLine> listLine = new ArrayList<>();
    private List<SearchStation> listStation = new ArrayList<>();
    private List<SearchPoi> listPlace = new ArrayList<>();

    /**
     * 开始进行线路搜索
     */
    private void doLineQuery() {
        // Searches by line name in the current city with the current keyword. Assigning the field
        // before searching makes this the query that onBusLineSearched will accept.
        busLineQuery = new BusLineQuery(keyWord, BusLineQuery.SearchType.BY_LINE_NAME, city);
        // Requests only the first page of at most 20 lines; later pages are never fetched.
        busLineQuery.setPageSize(20);
        busLineQuery.setPageNumber(0);
        BusLineSearch busLineSearch = new BusLineSearch(this, busLineQuery);
        busLineSearch.setOnBusLineSearchListener(this);
        // Returns at once; results arrive in onBusLineSearched.
        busLineSearch.searchBusLineAsyn();
    }

    /**
     * 线路查询回调方法
     */
    @Override
    public void onBusLineSearched(BusLineResult result, int resultCode) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            // A result whose query does not equal the latest busLineQuery comes from an older
            // keystroke and is treated like no result, hiding the line list.
            if (result != null && result.getQuery() != null && result.getQuery().equals(busLineQuery)) {
                if (result.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_NAME) {
                    // Needs at least one page and a non-empty line list; any other outcome hides
                    // the line list.
                    if (result.getPageCount() > 0 && result.getBusLines() != null && result.getBusLines().size() > 0) {
                        List<BusLineItem> busLineItems = result.getBusLines();
                        if (busLineItems != null && busLineItems.size() > 0) {
                            listLine.clear();
                            // Keeps only lines whose name starts with the keyword and whose type
                            // contains "公交". With keyword "5", a line named "15路" is dropped
                            // because it does not start with "5".
                            for (int i = 0; i < busLineItems.size(); i++) {
                                //若为公交线
                                if (busLineItems.get(i).getBusLineName().startsWith(keyWord) &&
                                        busLineItems.get(i).getBusLineType().contains("公交")) {
                                    SearchLine sl = new SearchLine();
                                    sl.setBusLineId(busLineItems.get(i).getBusLineId());
                                    sl.setBusLineName(busLineItems.get(i).getBusLineName());
                                    sl.setOriginatingStation(busLineItems.get(i).getOriginatingStation());
                                    sl.setTerminalStation(busLineItems.get(i).getTerminalStation());
                                    // Keeps characters 11 through 15 of the formatted time, so the
                                    // formatted text must be at least 16 characters long or
                                    // substring throws.
                                    sl.setFirstBusTime(DateFormatUtils.format(busLineItems.get(i).getFirstBusTime()).substring(11, 16));
                                    sl.setLastBusTime(DateFormatUtils.format(busLineItems.get(i).getLastBusTime()).substring(11, 16));
                                    sl.setTotalPrice(busLineItems.get(i).getTotalPrice());
                                    // The full station list is kept so a tap on this line can pass
                                    // its station names to the route screen.
                                    sl.setBusStations(busLineItems.get(i).getBusStations());
                                    listLine.add(sl);
                                }
                            }
                            // The list view must hear of the change before its next layout pass.
                            if (busLineAdapter != null) {
                                busLineAdapter.notifyDataSetChanged();
                            }
                            // The list can be empty after filtering even though the search
                            // returned lines; then the line list is hidden rather than shown
                            // empty.
                            if (!listLine.isEmpty()) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } else {
                                setRoute(false);//没有符合要求的相关公交线路
                            }
                        } else {
                            setRoute(false);//没有符合要求的相关公交线路
                        }
                    } else {
                        setRoute(false);//没有符合要求的相关公交线路
                    }
                } else {
                    setRoute(false);//没有符合要求的相关公交线路
                }
            } else {
                setRoute(false);//没有符合要求的相关公交线路
            }
        } else {
            setRoute(false);//没有符合要求的相关公交线路
        }
    }

    /**
     * 开始进行公交站搜索
     */
    private void doStationQuery() {
        // Station search by keyword in the current city, first page of at most 20 results. The
        // field assignment marks it as the query onBusStationSearched accepts.
        busStationQuery = new BusStationQuery(keyWord, city);
        busStationQuery.setPageSize(20);
        busStationQuery.setPageNumber(0);
        BusStationSearch busStationSearch = new BusStationSearch(this, busStationQuery);
        busStationSearch.setOnBusStationSearchListener(this);
        busStationSearch.searchBusStationAsyn();
    }

    /**
     * 公交站查询回调方法
     */
    @Override
    public void onBusStationSearched(BusStationResult result, int resultCode) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            // Null results, zero pages or an empty station list hide the station list.
            if (result != null && result.getPageCount() > 0 && result.getBusStations() != null && result.getBusStations().size() > 0) {
                // When the query does not match the latest busStationQuery, nothing changes: the
                // station list keeps whatever it showed before.
                if (result.getQuery().equals(busStationQuery)) {
                    List<BusStationItem> busStationItems = result.getBusStations();
                    if (busStationItems != null && busStationItems.size() > 0) {
                        listStation.clear();
                        for (int i = 0; i < busStationItems.size(); i++) {
                            // Keeps only stations whose name starts with the keyword and ends with
                            // "(公交站)"; any other stations returned are dropped.
                            if (busStationItems.get(i).getBusStationName().startsWith(keyWord) &&
                                    busStationItems.get(i).getBusStationName().endsWith("(公交站)")) {
                                SearchStation ss = new SearchStation();
                                ss.setBusStationName(busStationItems.get(i).getBusStationName());
                                ss.setBusStationId(busStationItems.get(i).getBusStationId());
                                // Stores the station's bus lines so a tap can pass them on without
                                // another search.
                                ss.setBusLineItems(busStationItems.get(i).getBusLineItems());
                                ss.setLatLonPoint(busStationItems.get(i).getLatLonPoint());
                                listStation.add(ss);
                            }
                        }
                        // The list view must hear of the change before its next layout pass.
                        if (busStationAdapter != null) {
                            busStationAdapter.notifyDataSetChanged();
                        }
                        if (!listStation.isEmpty()) {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        } else {
                            setStation(false);//没有符合要求的相关公交站
                        }
                    } else {
                        setStation(false);//没有符合要求的相关公交站
                    }
                }
            } else {
                setStation(false);//没有符合要求的相关公交站
            }
        } else {
            setStation(false);//没有符合要求的相关公交站
        }
    }

    /**
     * 开始进行Poi搜索
     */
    private void doPoiQuery() {
        // Place search by keyword in the current city, first page of at most 20 results.
        query = new PoiSearch.Query(keyWord, "", city);
        query.setPageSize(20);
        query.setPageNum(0);
        // Restricts results to the given city.
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Poi搜索回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int resultCode) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // A reply to an older POI query leaves the place list unchanged, as in the station
                // callback.
                if (result.getQuery().equals(query)) {
                    List<PoiItem> poiItems = result.getPois();
                    // Unlike lines and stations, places are not filtered: every returned item is
                    // copied into listPlace.
                    if (poiItems != null && poiItems.size() > 0) {
                        listPlace.clear();
                        for (int i = 0; i < poiItems.size(); i++) {
                            SearchPoi sp = new SearchPoi();
                            sp.setTitle(poiItems.get(i).getTitle());
                            sp.setPoiId(poiItems.get(i).getPoiId());
                            sp.setCityName(poiItems.get(i).getCityName());
                            sp.setAdName(poiItems.get(i).getAdName());
                            sp.setLatLonPoint(poiItems.get(i).getLatLonPoint());
                            listPlace.add(sp);
                        }
                        // The list view must hear of the change before its next layout pass.
                        if (placeAdapter != null) {
                            placeAdapter.notifyDataSetChanged();
                        }
                        // Reached only with a non-empty listPlace, since every item was added; the
                        // else branch is kept for symmetry with the other callbacks.
                        if (!listPlace.isEmpty()) {
                            Message message = new Message();
                            message.what = 3;
                            handler.sendMessage(message);
                        } else {
                            setPlace(false);//没有符合要求的相关地点
                        }
                    } else {
                        setPlace(false);//没有符合要求的相关地点
                    }
                }
            } else {
                setPlace(false);//没有符合要求的相关地点
            }
        } else {
            setPlace(false);//没有符合要求的相关地点
        }
    }

    /**
     * Required by the POI listener interface; single-item lookups are never started here, so it
     * does nothing.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

    }

    /**
     * true shows the line list and also hides the no-network view; false hides only the line list
     * and leaves the other lists as they are.
     */
    private void setRoute(boolean route) {//相关公交线路是否存在
        if (route) {
            search_route_lv.setVisibility(View.VISIBLE);
            no_internet.setVisibility(View.GONE);
        } else {
            search_route_lv.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setRoute, for the station list.
     */
    private void setStation(boolean station) {//相关公交站是否存在
        if (station) {
            search_station_lv.setVisibility(View.VISIBLE);
            no_internet.setVisibility(View.GONE);
        } else {
            search_station_lv.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setRoute, for the place list.
     */
    private void setPlace(boolean place) {//相关地点是否存在
        if (place) {
            search_place_lv.setVisibility(View.VISIBLE);
            no_internet.setVisibility(View.GONE);
        } else {
            search_place_lv.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Shows the delete icon only while the trimmed text is non-empty, so whitespace-only input
        // hides it too.
        if (TextUtils.isEmpty(input_et.getText().toString().trim())) {
            delete_iv.setVisibility(View.GONE);
        } else {
            delete_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimmed text becomes the new keyword even when it is empty.
        keyWord = input_et.getText().toString().trim();
        // Searches start only for non-empty keywords. Clearing the box starts no search, so the
        // lists keep showing the previous results until the next keyword.
        if (!TextUtils.isEmpty(keyWord)) {
            doLineQuery();
            doStationQuery();
            doPoiQuery();
        }
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there. The search
     * callbacks only post codes 1, 2 and 3 here, and all adapter creation and visibility changes
     * happen in this method.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 is lines, 2 is stations, 3 is places. Each case is posted only after its list was
            // refilled and found non-empty.
            switch (msg.what) {
                case 1://相关公交线路
                    // On the first result, an adapter is built over the shared list and attached.
                    // Later results only notify it, because the same list object was refilled in
                    // place.
                    if (busLineAdapter == null) {
                        busLineAdapter = new ListBusLineAdapter(SearchActivity.this, listLine);
                        search_route_lv.setAdapter(busLineAdapter);
                    } else {
                        busLineAdapter.notifyDataSetChanged();
                    }
                    setRoute(true);
                    break;
                case 2://相关公交站
                    if (busStationAdapter == null) {
                        busStationAdapter = new ListBusStationAdapter(SearchActivity.this, listStation);
                        search_station_lv.setAdapter(busStationAdapter);
                    } else {
                        busStationAdapter.notifyDataSetChanged();
                    }
                    setStation(true);
                    break;
                case 3://相关地点
                    if (placeAdapter == null) {
                        placeAdapter = new ListPlaceAdapter(SearchActivity.this, listPlace);
                        search_place_lv.setAdapter(placeAdapter);
                    } else {
                        placeAdapter.notifyDataSetChanged();
                    }
                    setPlace(true);
                    break;
            }
        }
    };
}
