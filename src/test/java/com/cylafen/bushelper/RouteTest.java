/*
 * Exercises the route tab of MainActivity and the route plan and detail screens: picking sites
 * through a faked result, swapping start and end, starting RoutePlanActivity with the expected
 * extras, and keeping picks across recreation. The plan tests start RoutePlanActivity directly
 * with fixed coordinates, then poll the main looper until the search answer fills the list, whose
 * rows are read through its adapter. The detail test also draws the window once so the map places
 * its markers. It then checks that the threads the map started end after the activity is
 * destroyed.
 */
package com.cylafen.bushelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.services.route.BusPath;
import com.cylafen.bushelper.activity.BusRouteDetailActivity;
import com.cylafen.bushelper.activity.MainActivity;
import com.cylafen.bushelper.activity.RoutePlanActivity;
import com.cylafen.bushelper.activity.SiteInputActivity;
import com.cylafen.bushelper.utils.MyAMapUtils;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

import static com.cylafen.bushelper.Screens.clickRow;
import static com.cylafen.bushelper.Screens.lastToast;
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
public class RouteTest {

    /**
     * openRouteTab sets these; tab is the route fragment's root view and must be fetched again
     * after a recreate, because the old view belongs to the destroyed instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        Screens.freshApp();
        // The city is saved before any activity is built, so anything that reads it during start
        // sees it.
        SharePreferenceUtils.saveCity(RuntimeEnvironment.getApplication(), "武汉市");
    }

    private void openRouteTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.route_ll).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment tagged "1" holds the route tab; its view exists only after the looper has
        // run the switch.
        Fragment route = main.getSupportFragmentManager().findFragmentByTag("1");
        tab = route.getView();
    }

    private String tabText(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** Taps the view, checks that it asks site input for a place of that type, and answers with 武汉大学. */
    private void pickSite(int id, String type) {
        tab.findViewById(id).performClick();
        // Each call takes one queued start-for-result request, so it must follow exactly one tap
        // that asks for a site.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SiteInputActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(type, asked.intent.getStringExtra("type"));
        // receiveResult sends the faked pick back to the activity's result handling under the same
        // request, with the extras SiteInputActivity returns on a pick.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("siteName", "武汉大学")
                .putExtra("siteLatitude", 30.54).putExtra("siteLongitude", 114.364));
    }

    @Test
    public void endPickedSwappedAndGone() {
        openRouteTab();
        // Before any pick, the start field shows the default label, and the swap icon is expected
        // to be visible once an end is chosen.
        assertEquals("我的位置", tabText(R.id.start_site_tv));
        pickSite(R.id.end_site_tv, "end");
        assertEquals("武汉大学", tabText(R.id.end_site_tv));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.change_site_iv).getVisibility());

        // The swap exchanges coordinates as well as names: the plan's start carries the picked
        // latitude 30.54, and its end carries the default location.
        tab.findViewById(R.id.change_site_iv).performClick();
        assertEquals("武汉大学", tabText(R.id.start_site_tv));
        assertEquals("我的位置", tabText(R.id.end_site_tv));

        tab.findViewById(R.id.go_tv).performClick();
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(RoutePlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("武汉大学", plan.getStringExtra("startName"));
        assertEquals(30.54, plan.getDoubleExtra("startLat", 0), 1e-6);
        assertEquals("我的位置", plan.getStringExtra("endName"));
        // The default location's latitude is checked only to four decimals.
        assertEquals(30.5058, plan.getDoubleExtra("endLat", 0), 1e-4);

        // The picks must still show after recreation even though the fragment instance is new;
        // freshApp resets exactly these route site fields as statics.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        tab = controller.get().getSupportFragmentManager().findFragmentByTag("1").getView();
        assertEquals("武汉大学", tabText(R.id.start_site_tv));
        assertEquals("我的位置", tabText(R.id.end_site_tv));
    }

    @Test
    public void goWithoutAnEndAsksForIt() {
        openRouteTab();
        tab.findViewById(R.id.go_tv).performClick();
        // Going with only the default start and no end gives a toast instead of a plan.
        assertEquals("请输入终点", lastToast());
    }

    @Test
    public void homeAddressIsSetThenPlannedTo() {
        openRouteTab();
        // With no home saved, the home row opens site input with type "site"; the pick is stored
        // in shared preferences and the set and reset labels swap visibility.
        pickSite(R.id.set_home_address_ll, "site");
        assertEquals("武汉大学", tabText(R.id.home_address_tv));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.reset_home_address_tv).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.set_home_address_tv).getVisibility());
        assertEquals("武汉大学", SharePreferenceUtils.getHome(main));

        // Once a home is saved, tapping the same row plans a route from the default start to home
        // instead of asking again.
        tab.findViewById(R.id.set_home_address_ll).performClick();
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals("我的位置", plan.getStringExtra("startName"));
        assertEquals("武汉大学", plan.getStringExtra("endName"));
        assertEquals(114.364, plan.getDoubleExtra("endLong", 0), 1e-4);
    }

    /**
     * Builds RoutePlanActivity from the default start at fixed coordinates to a named end at the
     * given point; only the end point differs between the plan tests.
     */
    private static RoutePlanActivity plan(double endLat, double endLong) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
                .putExtra("startName", "我的位置").putExtra("startLat", 30.5058).putExtra("startLong", 114.34009)
                .putExtra("endName", "汉口火车站").putExtra("endLat", endLat).putExtra("endLong", endLong);
        return start(RoutePlanActivity.class, intent);
    }

    @Test
    public void plansAreListedAndOpenTheirDetail() throws Exception {
        // An end at 30.6180, 114.2560 is expected to give exactly one bus path.
        RoutePlanActivity plan = plan(30.6180, 114.2560);
        assertEquals("我的位置→汉口火车站", text(plan, R.id.route_plan_tv));
        ListView plans = (ListView) plan.findViewById(R.id.bus_result_lv);
        waitForRows(plans);
        assertEquals(1, plans.getAdapter().getCount());
        BusPath path = (BusPath) plans.getAdapter().getItem(0);
        assertEquals("518路", rowText(plans, 0, R.id.Address_tv));
        // The row's description is compared with the same helper that builds it, so this checks
        // wiring rather than formatting, which RulesTest covers.
        assertEquals(MyAMapUtils.getBusPathDes(path), rowText(plans, 0, R.id.CityArea_tv));
        assertFalse(shown(plan, R.id.route_plant_no_result));

        clickRow(plans, 0);
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity.
        Intent detail = shadowOf(plan).peekNextStartedActivity();
        assertEquals(BusRouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The clicked BusPath travels as a parcelable extra and must equal the adapter's item.
        assertEquals(path, detail.getParcelableExtra("bus_path"));
    }

    @Test
    public void noPlanShowsNoResult() throws Exception {
        // An end at 39.9042, 116.4074 gives no plan, so only the no-result view shows.
        RoutePlanActivity plan = plan(39.9042, 116.4074);
        waitFor(() -> shown(plan, R.id.route_plant_no_result));
        assertFalse(shown(plan, R.id.bus_result_lv));
    }

    @Test
    public void detailListsStepsAndItsMapDrawsThePlan() throws Exception {
        RoutePlanActivity plan = plan(30.6180, 114.2560);
        ListView plans = (ListView) plan.findViewById(R.id.bus_result_lv);
        waitForRows(plans);
        BusPath path = (BusPath) plans.getAdapter().getItem(0);
        clickRow(plans, 0);
        // These are the threads alive before the detail screen exists; the map's threads are later
        // found by set difference.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<BusRouteDetailActivity> shown =
                Robolectric.buildActivity(BusRouteDetailActivity.class, shadowOf(plan).getNextStartedActivity()).setup();
        BusRouteDetailActivity detail = shown.get();
        // The first line is the duration, then the distance in brackets, each formatted after
        // truncating to int.
        assertEquals(MyAMapUtils.getFriendlyTime((int) path.getDuration()) + "("
                + MyAMapUtils.getFriendlyLength((int) path.getDistance()) + ")", text(detail, R.id.firstline));
        assertTrue(text(detail, R.id.secondline).matches("打车约\\d+元"));
        ListView steps = (ListView) detail.findViewById(R.id.bus_segment_listView);
        // This path gives two step rows; the first shows the full line name with its terminals.
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("518路(珞珈山--汉口火车站)", rowText(steps, 0, R.id.Address_tv));
        assertTrue(rowText(steps, 0, R.id.CityArea_tv), rowText(steps, 0, R.id.CityArea_tv).endsWith("到广埠屯(公交站)上车，乘坐6站到汉口火车站(公交站)下车"));

        ViewGroup title = (ViewGroup) detail.findViewById(R.id.title_map_rl);
        // Clicks the title child whose text is the map label; every child of title_map_rl is
        // assumed to be a TextView.
        for (int i = 0; i < title.getChildCount(); i++)
            if ("地图".equals(((TextView) title.getChildAt(i)).getText().toString())) title.getChildAt(i).performClick();
        assertTrue(shown(detail, R.id.route_map));
        assertFalse(shown(detail, R.id.bus_path_ll));
        AMap map = ((MapView) detail.findViewById(R.id.route_map)).getMap();
        // Robolectric lays the window out but draws no frames: draw it once, as the screen would.
        ShadowLooper.idleMainLooper();
        detail.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        // Waits until the map reports three screen markers for this plan.
        waitFor(() -> map.getMapScreenMarkers().size() == 3);

        // The map's own threads end with the screen.
        Set<Thread> mapThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Only threads that are new since the detail screen started remain in the set.
        mapThreads.removeAll(before);
        shown.pause().stop().destroy();
        // Every one of those threads must have ended after destroy, within waitFor's time limit.
        waitFor(() -> mapThreads.stream().noneMatch(Thread::isAlive));
    }
}
