/*
 * Covers SearchActivity and SiteInputActivity. These tests type a keyword, wait for the line, stop
 * and place sections to fill, and open the line, stop and route screens from rows. They also check
 * that answers to older keywords are dropped and that three screens show an offline panel. Some
 * tests call onPoiSearched directly with a SearchServer answer to a chosen query, to see which
 * answers a screen keeps. Search sections count a header row, so their data rows start at 1, while
 * the site result list is read from row 0. setUp resets statics and saves the city used by the
 * queries.
 */
package com.cylafen.bushelper;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.poisearch.PoiSearch;
import com.cylafen.bushelper.activity.BusLinesActivity;
import com.cylafen.bushelper.activity.BusRouteActivity;
import com.cylafen.bushelper.activity.RoutePlanActivity;
import com.cylafen.bushelper.activity.SearchActivity;
import com.cylafen.bushelper.activity.SiteInputActivity;
import com.cylafen.bushelper.activity.SubwaysLineActivity;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SearchServer;

import static com.cylafen.bushelper.Screens.clickRow;
import static com.cylafen.bushelper.Screens.next;
import static com.cylafen.bushelper.Screens.rowText;
import static com.cylafen.bushelper.Screens.shown;
import static com.cylafen.bushelper.Screens.start;
import static com.cylafen.bushelper.Screens.text;
import static com.cylafen.bushelper.Screens.type;
import static com.cylafen.bushelper.Screens.waitFor;
import static com.cylafen.bushelper.Screens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        Screens.freshApp();
        SharePreferenceUtils.saveCity(RuntimeEnvironment.getApplication(), "武汉市");
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** Rows below the section's header once the section shows. */
    private static void waitForSection(Activity activity, int id, int rows) throws Exception {
        // Waits until the section is visible and its adapter holds rows plus one entries, the
        // extra one being the header.
        waitFor(() -> shown(activity, id) && list(activity, id).getAdapter().getCount() == rows + 1);
    }

    @Test
    public void aLineFoundOpensItsStops() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        // Setting the text alone starts the search; no key press is sent.
        type(search, R.id.input_et, "518");
        // Two lines match the keyword, and row 1 is the first one below the header.
        waitForSection(search, R.id.search_route_lv, 2);
        assertEquals("518路(珞珈山--汉口火车站)", rowText(list(search, R.id.search_route_lv), 1, R.id.Address_tv));
        clickRow(list(search, R.id.search_route_lv), 1);
        BusRouteActivity route = (BusRouteActivity) next(search);
        assertEquals("518路", text(route, R.id.route_name_tv));
        // The line screen's header shows the first and last times and the fare.
        assertEquals("首 06:00  末 22:00  票价 2.0元", text(route, R.id.route_time_tv));
        // The line's stop list is expected to hold eight entries.
        assertEquals(8, list(route, R.id.route_listView).getAdapter().getCount());
    }

    @Test
    public void aStopFoundOpensItsLinesAndAPlaceARoute() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        type(search, R.id.input_et, "广埠屯");
        waitForSection(search, R.id.search_place_lv, 1);
        waitForSection(search, R.id.search_station_lv, 1);
        // Opening the stop lists the lines that pass it; the row at index 2 is read from that
        // list.
        clickRow(list(search, R.id.search_station_lv), 1);
        BusLinesActivity lines = (BusLinesActivity) next(search);
        assertEquals("广埠屯(公交站)", text(lines, R.id.lines_name_tv));
        assertEquals("536路(光谷广场--武昌火车站)", rowText(list(lines, R.id.lines_listView), 2, R.id.list_station_tv));

        // The search screen is still alive after next, so its place row can be clicked; a place
        // opens a plan from the default start to it, carrying its latitude.
        clickRow(list(search, R.id.search_place_lv), 1);
        Intent plan = shadowOf(search).getNextStartedActivity();
        assertEquals(RoutePlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("我的位置", plan.getStringExtra("startName"));
        assertEquals("广埠屯(公交站)", plan.getStringExtra("endName"));
        assertEquals(30.5072, plan.getDoubleExtra("endLat", 0), 1e-6);

        // Clearing empties the field and hides the clear button itself.
        search.findViewById(R.id.delete_iv).performClick();
        assertEquals("", text(search, R.id.input_et));
        assertFalse(shown(search, R.id.delete_iv));
    }

    @Test
    public void onlyBusLinesByPrefixAndBusStopsAreListedAndOlderAnswersDropped() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        type(search, R.id.input_et, "街道口");
        // This keyword gives two places and one stop, which is header plus one row, while the line
        // section stays hidden.
        waitForSection(search, R.id.search_place_lv, 2);
        assertEquals(2, list(search, R.id.search_station_lv).getAdapter().getCount());
        assertEquals("街道口(公交站)", rowText(list(search, R.id.search_station_lv), 1, R.id.Address_tv));
        assertFalse(shown(search, R.id.search_route_lv));

        // An answer to an older, shorter keyword is built with the same page size, city and city
        // limit as the screen's own query and handed in directly; the place list must keep the
        // current two rows plus its header.
        PoiSearch.Query older = new PoiSearch.Query("街", "", "武汉市");
        older.setPageSize(20);
        older.setCityLimit(true);
        search.onPoiSearched(SearchServer.get().searchPoi(older, null), 1000);
        assertTrue(shown(search, R.id.search_place_lv));
        assertEquals(3, list(search, R.id.search_place_lv).getAdapter().getCount());

        type(search, R.id.input_et, "2号");
        // This keyword is expected to match only a rail line, so the stop section hides and the
        // line section stays hidden.
        waitFor(() -> !shown(search, R.id.search_station_lv));
        assertFalse(shown(search, R.id.search_route_lv));
    }

    /** Answers the screen's current place query at once, then lays the list out again before the looper runs. */
    private static void answerThenLayout(PoiSearch.OnPoiSearchListener screen, String keyWord, ListView list) {
        // Mirrors the screen's own query for the keyword, so the answer matches the one the screen
        // is waiting for.
        PoiSearch.Query current = new PoiSearch.Query(keyWord, "", "武汉市");
        current.setPageSize(20);
        current.setCityLimit(true);
        screen.onPoiSearched(SearchServer.get().searchPoi(current, null), 1000);
        // Shifting the bounds by one pixel forces an immediate layout before any posted work runs,
        // so the list must already agree with the adapter's new rows.
        list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
    }

    @Test
    public void newPlacesReachTheShownListBeforeItsNextLayout() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        type(search, R.id.input_et, "广埠屯");
        // A one-place answer is shown first; then a new keyword is answered at once and laid out,
        // and the list must settle on two places.
        waitForSection(search, R.id.search_place_lv, 1);
        type(search, R.id.input_et, "街道口");
        answerThenLayout(search, "街道口", list(search, R.id.search_place_lv));
        waitForSection(search, R.id.search_place_lv, 2);
    }

    @Test
    public void sitePickedIsReturnedWithItsPosition() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteInputActivity.class).putExtra("type", "start");
        SiteInputActivity site = start(SiteInputActivity.class, intent);
        assertEquals("输入起点", ((EditText) site.findViewById(R.id.site_input_edit)).getHint().toString());
        type(site, R.id.site_input_edit, "街道口");
        ListView results = list(site, R.id.site_result_lv);
        // The first keyword fills the list, so the second answer has to replace rows that are
        // already shown.
        waitForRows(results);
        type(site, R.id.site_input_edit, "武汉大学");
        // Only the answer for the current keyword is kept, leaving one row.
        answerThenLayout(site, "武汉大学", results);
        waitFor(() -> results.getAdapter().getCount() == 1);
        // The first three characters of the area line are skipped before the district is compared.
        assertEquals("武昌区", rowText(results, 0, R.id.CityArea_tv).substring(3));
        clickRow(results, 0);
        // A pick returns RESULT_OK with the name and both coordinates, and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(site).getResultCode());
        Intent picked = shadowOf(site).getResultIntent();
        assertEquals("武汉大学", picked.getStringExtra("siteName"));
        assertEquals(30.54, picked.getDoubleExtra("siteLatitude", 0), 1e-6);
        assertEquals(114.364, picked.getDoubleExtra("siteLongitude", 0), 1e-6);
        assertTrue(site.isFinishing());
    }

    @Test
    public void withoutNetworkTheScreensShowTheirPanel() {
        // The network is removed before any screen starts, so each screen is already offline when
        // it is created.
        Screens.noNetwork();
        SearchActivity search = start(SearchActivity.class, null);
        assertTrue(shown(search, R.id.no_internet));
        assertFalse(shown(search, R.id.search_result_sv));
        SiteInputActivity site = start(SiteInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SiteInputActivity.class).putExtra("type", "site"));
        assertTrue(shown(site, R.id.no_internet));
        assertFalse(shown(site, R.id.site_result_ll));
        SubwaysLineActivity subway = start(SubwaysLineActivity.class, null);
        assertTrue(shown(subway, R.id.no_internet));
        assertFalse(shown(subway, R.id.subways_wv));
    }
}
