/*
 * Lets the user type a place and pick it from a live POI search limited to the city stored in
 * preferences, then hands the pick back to the calling screen. Every edit that leaves non-empty
 * trimmed text stores it in key and starts an asynchronous search whose query object is kept in
 * query. onPoiSearched accepts only the answer for that latest query, rebuilds listSite from its
 * POI items and posts message 1. On that message the handler attaches or refreshes the adapter and
 * shows the result panel. Tapping a row returns that row's title and coordinates and finishes.
 */
package com.cylafen.bushelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cylafen.bushelper.R;
import com.cylafen.bushelper.adapter.ListPlaceAdapter;
import com.cylafen.bushelper.bean.SearchPoi;
import com.cylafen.bushelper.ui.CustomListView;
import com.cylafen.bushelper.utils.NetWorkUtils;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SiteInputActivity extends AppCompatActivity implements TextWatcher, PoiSearch.OnPoiSearchListener {

    private RelativeLayout site_input_black_ll;//返回
    private EditText site_input_edit;//输入框
    private ImageView delete_iv;//删除
    private LinearLayout site_result_ll;
    private LinearLayout no_internet;//无网络
    private CustomListView site_result_lv;
    /**
     * The most recent query sent; onPoiSearched ignores any result whose query does not equal it,
     * so a slow reply to an earlier keystroke cannot replace newer results.
     */
    private PoiSearch.Query query;
    /**
     * Trimmed contents of the edit box, refreshed in afterTextChanged and read by doSiteQuery,
     * including the re-run from onResume.
     */
    private String key = "";
    private ListPlaceAdapter siteAdapter = null;
    /**
     * Created while the activity is built, so its messages run on the main thread. Message 1
     * creates the adapter over listSite the first time results arrive and only refreshes it
     * afterwards; either way the result panel is then shown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (siteAdapter == null) {
                        siteAdapter = new ListPlaceAdapter(SiteInputActivity.this, listSite);
                        site_result_lv.setAdapter(siteAdapter);
                    } else {
                        siteAdapter.notifyDataSetChanged();
                    }
                    setSite(true);
                    break;
            }
        }
    };
    /**
     * Rows shown by the adapter; the item click listener uses its position argument as an index
     * straight into this list.
     */
    private List<SearchPoi> listSite = new ArrayList<SearchPoi>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_input);
        findView();

        // The caller's type extra only picks the hint text; any value other than start or end gets
        // the same hint as site.
        switch (getIntent().getStringExtra("type")) {
            case "start":
                site_input_edit.setHint("输入起点");
                break;
            case "end":
                site_input_edit.setHint("输入终点");
                break;
            case "site":
                site_input_edit.setHint("输入地点");
                break;
            default:
                site_input_edit.setHint("输入地点");
                break;
        }

        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                site_input_edit.setText("");
            }
        });

        //返回
        site_input_black_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        site_result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen place goes back to the caller as siteName, siteLatitude and
                // siteLongitude extras with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("siteName", listSite.get(position).getTitle());
                intent.putExtra("siteLatitude", listSite.get(position).getLatLonPoint().getLatitude());
                intent.putExtra("siteLongitude", listSite.get(position).getLatLonPoint().getLongitude());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void findView() {
        site_input_black_ll = (RelativeLayout) findViewById(R.id.site_input_black_ll);
        site_input_edit = (EditText) findViewById(R.id.site_input_edit);
        delete_iv = (ImageView) findViewById(R.id.delete_iv);
        site_result_ll = (LinearLayout) findViewById(R.id.site_result_ll);
        no_internet = (LinearLayout) findViewById(R.id.no_internet);
        site_result_lv = (CustomListView) findViewById(R.id.site_result_lv);
        // The watcher fires on every edit, including the setText call from the delete icon.
        site_input_edit.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume; once the connection is back and text is already typed, the
        // search is repeated for the current key.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            site_result_ll.setVisibility(View.GONE);
            no_internet.setVisibility(View.VISIBLE);
        } else {
            no_internet.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(site_input_edit.getText().toString().trim()))
                doSiteQuery();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The delete icon is shown only when the text has non-space content, so typing just spaces
        // hides it.
        if (TextUtils.isEmpty(site_input_edit.getText().toString().trim()))
            delete_iv.setVisibility(View.GONE);
        else
            delete_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A new search starts on each change that leaves non-empty trimmed text; clearing the box
        // sends none.
        key = site_input_edit.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            doSiteQuery();
        }
    }

    // POI数据查询
    private void doSiteQuery() {
        query = new PoiSearch.Query(key, "", SharePreferenceUtils.getCity(this));
        // Only the first page of up to 20 items is requested, and setCityLimit keeps hits inside
        // the city read from preferences.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查询页码
        query.setCityLimit(true);
        PoiSearch search = new PoiSearch(this, query);
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(final PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result for any query but the latest falls through here with no change to the
                // list or the panel.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    final List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems != null && poiItems.size() > 0) {
                        // The old rows are dropped only once a new non-empty page is in hand;
                        // empty or failed searches just hide the panel.
                        listSite.clear();
                        for (int k = 0; k < poiItems.size(); k++) {
                            SearchPoi sp = new SearchPoi();
                            sp.setTitle(poiItems.get(k).getTitle());
                            sp.setPoiId(poiItems.get(k).getPoiId());
                            sp.setCityName(poiItems.get(k).getCityName());
                            sp.setAdName(poiItems.get(k).getAdName());
                            sp.setLatLonPoint(poiItems.get(k).getLatLonPoint());
                            listSite.add(sp);
                        }
                        // The list view must hear of the change before its next layout pass.
                        if (siteAdapter != null) {
                            siteAdapter.notifyDataSetChanged();
                        }
                        if (!listSite.isEmpty()) {
                            Message m = new Message();
                            m.what = 1;
                            // The adapter is created and the list shown through the handler.
                            handler.sendMessage(m);
                        } else {
                            setSite(false);
                        }
                    } else {
                        setSite(false);
                    }
                }
            } else {
                setSite(false);
            }
        } else {
            setSite(false);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    // 设置ListView的显示结果
    public void setSite(boolean site) {
        if (site)
            site_result_ll.setVisibility(View.VISIBLE);
        else
            site_result_ll.setVisibility(View.GONE);
    }
}
