/*
 * Robolectric tests of the home screen and the screens reached from it, built on the helpers in
 * Screens. The tests cover the nearby-stop list and the saved city, and the dialog asked when a
 * saved city differs from the located one. They also cover the offline panel,
 * stop-to-line-to-route navigation and a line name that yields no result. Further tests check that
 * no main-looper task outlives the screen across repeated resumes, and the map screen's centre and
 * position marker.
 */
package com.cylafen.bushelper;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.cylafen.bushelper.activity.BusLinesActivity;
import com.cylafen.bushelper.activity.BusRouteActivity;
import com.cylafen.bushelper.activity.MainActivity;
import com.cylafen.bushelper.activity.MapActivity;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static com.cylafen.bushelper.Screens.clickRow;
import static com.cylafen.bushelper.Screens.dialogMessage;
import static com.cylafen.bushelper.Screens.lastDialog;
import static com.cylafen.bushelper.Screens.next;
import static com.cylafen.bushelper.Screens.rowText;
import static com.cylafen.bushelper.Screens.shown;
import static com.cylafen.bushelper.Screens.start;
import static com.cylafen.bushelper.Screens.text;
import static com.cylafen.bushelper.Screens.waitFor;
import static com.cylafen.bushelper.Screens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Screens.freshApp runs before each test, so every test starts from the same app state.
        Screens.freshApp();
    }

    /**
     * Returns the nearby-stop list only after waitForRows has let it fill, so callers can count
     * and read rows right away.
     */
    private static ListView stations(MainActivity main) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.near_station_list);
        waitForRows(list);
        return list;
    }

    @Test
    public void listsTheNearestStopsAndSavesTheCity() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ListView list = stations(main);
        // A single start must yield six rows, led by 珞珈山(公交站) at 430m and ending at 珞狮路口(公交站),
        // with both the label and the saved preference set to 武汉市.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("珞珈山(公交站)", rowText(list, 0, R.id.name_tv));
        assertEquals("430m", rowText(list, 0, R.id.dist_tv));
        assertEquals("珞狮路口(公交站)", rowText(list, 5, R.id.name_tv));
        assertEquals("武汉市", text(main, R.id.home_city_tv));
        assertEquals("武汉市", SharePreferenceUtils.getCity(main));
        assertFalse(shown(main, R.id.no_station_tv));
    }

    /** Answers the question that a fix in another city than the saved one asks. */
    private static MainActivity answerCityDialog(int button) throws Exception {
        // Saving 北京市 before start makes the located 武汉市 differ from the stored city, which is the
        // case that brings up the question.
        SharePreferenceUtils.saveCity(RuntimeEnvironment.getApplication(), "北京市");
        MainActivity main = start(MainActivity.class, null);
        // The dialog shows up asynchronously, so the test waits for it rather than checking right
        // after start.
        waitFor(() -> lastDialog() != null && lastDialog().isShowing());
        assertEquals("检测到您的城市在武汉市\n\n是否切换到武汉市", dialogMessage(lastDialog()));
        ((AlertDialog) lastDialog()).getButton(button).performClick();
        return main;
    }

    @Test
    public void anotherSavedCityIsKeptOnNo() throws Exception {
        MainActivity main = answerCityDialog(DialogInterface.BUTTON_NEGATIVE);
        // Declining leaves no nearby stops for the kept city; waiting for that text also lets the
        // screen settle before the city is read.
        waitFor(() -> shown(main, R.id.no_station_tv));
        assertEquals("北京市", SharePreferenceUtils.getCity(main));
        assertEquals("北京市", text(main, R.id.home_city_tv));
    }

    @Test
    public void anotherSavedCityIsReplacedOnYes() throws Exception {
        MainActivity main = answerCityDialog(DialogInterface.BUTTON_POSITIVE);
        // Accepting loads the same six stops as a normal start and switches both the saved city
        // and the label to 武汉市.
        assertEquals(6, stations(main).getAdapter().getCount());
        assertEquals("武汉市", SharePreferenceUtils.getCity(main));
        assertEquals("武汉市", text(main, R.id.home_city_tv));
    }

    @Test
    public void withoutNetworkThePanelShowsAndTheDialogOnce() {
        Screens.noNetwork();
        MainActivity main = start(MainActivity.class, null);
        assertTrue(shown(main, R.id.no_internet));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("网络未连接", ((android.widget.TextView) lastDialog().findViewById(R.id.alertTitle)).getText().toString());
        // A second start must show the offline panel again without adding a dialog, so the total
        // of shown dialogs stays at 1.
        MainActivity again = start(MainActivity.class, null);
        assertTrue(shown(again, R.id.no_internet));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aStopOpensItsLinesAndALineItsStops() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        clickRow(stations(main), 0);
        BusLinesActivity lines = (BusLinesActivity) next(main);
        assertEquals("珞珈山(公交站)", text(lines, R.id.lines_name_tv));
        ListView lineList = (ListView) lines.findViewById(R.id.lines_listView);
        waitForRows(lineList);
        assertEquals(4, lineList.getAdapter().getCount());
        assertEquals("518路(珞珈山--汉口火车站)", rowText(lineList, 0, R.id.list_station_tv));

        clickRow(lineList, 0);
        BusRouteActivity route = (BusRouteActivity) next(lines);
        ListView stops = (ListView) route.findViewById(R.id.route_listView);
        waitForRows(stops);
        assertEquals("518路", text(route, R.id.route_name_tv));
        assertEquals("珞珈山→汉口火车站", text(route, R.id.route_tv));
        assertEquals("首 06:00  末 22:00  票价 2.0元", text(route, R.id.route_time_tv));
        assertEquals(8, stops.getAdapter().getCount());
        assertEquals("8. 汉口火车站(公交站)", rowText(stops, 7, R.id.list_station_tv));
        assertFalse(shown(route, R.id.route_no_result));
    }

    @Test
    public void anUnknownLineShowsNoResultWithOrWithoutItsEnds() throws Exception {
        // Runs twice, once with the line's ends in parentheses and once without; both must cut the
        // title to 999路 and show only the no-result view.
        for (String name : new String[]{"999路(甲--乙)", "999路"}) {
            android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), BusRouteActivity.class);
            // Opens the route screen directly with the extras type and name set here, instead of
            // reaching it through the line list.
            intent.putExtra("type", "station");
            intent.putExtra("name", name);
            BusRouteActivity route = start(BusRouteActivity.class, intent);
            waitFor(() -> shown(route, R.id.route_no_result));
            assertFalse(shown(route, R.id.route_ll));
            assertEquals("999路", text(route, R.id.route_name_tv));
        }
    }

    @Test
    public void resumesReplaceTheLocationClientSoNoneOutlivesTheScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        stations(controller.get());
        // Pauses and resumes twice before tearing down, so that any location client created on a
        // resume and left running would still have tasks scheduled after destroy.
        controller.pause().resume().pause().resume().pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // A next scheduled task time of Duration.ZERO means nothing remains queued on the main
        // looper after the final idle.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void mapEntryCentresOnTheFixWithAnAddressMarker() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        stations(main);
        // The map entry is tapped only after the stop list has filled, so a location fix already
        // exists when the map opens.
        main.findViewById(R.id.home_map_ll).performClick();
        MapActivity map = (MapActivity) next(main);
        AMap aMap = ((MapView) map.findViewById(R.id.map_mv)).getMap();
        // Zoom 17 signals that the camera move has finished; the target is then compared with the
        // fix within 1e-4 degrees, about 11 m of latitude.
        waitFor(() -> aMap.getCameraPosition().zoom == 17f);
        assertEquals(30.5058, aMap.getCameraPosition().target.latitude, 1e-4);
        assertEquals(114.34009, aMap.getCameraPosition().target.longitude, 1e-4);
        Marker mine = null;
        // The marker titled 我的位置: must carry the address as its snippet and have its info window
        // open; if no marker matches, mine stays null and the next line throws.
        for (Marker marker : aMap.getMapScreenMarkers()) if ("我的位置:".equals(marker.getTitle())) mine = marker;
        assertEquals("湖北省武汉市洪山区珞喻路129号", mine.getSnippet());
        assertTrue(mine.isInfoWindowShown());
    }
}
