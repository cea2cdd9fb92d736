/*
 * Tests the two weather screens against data served by LocalHttpServer and SearchServer.
 * CityWeatherActivity is reached from MainActivity's weather entry or started directly, and
 * WeatherActivity is started directly. A city saved in SharePreferenceUtils selects which weather
 * is fetched. Replies arrive asynchronously, so every check first waits with waitFor or
 * waitForRows until the screen shows the awaited state. The server is started before each test and
 * stopped after it, and a test can change its weather reply, including its status code, before
 * opening a screen.
 */
package com.cylafen.bushelper;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.cylafen.bushelper.activity.CityWeatherActivity;
import com.cylafen.bushelper.activity.MainActivity;
import com.cylafen.bushelper.activity.WeatherActivity;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LocalHttpServer;
import standin.SearchServer;

import static com.cylafen.bushelper.Screens.lastToast;
import static com.cylafen.bushelper.Screens.next;
import static com.cylafen.bushelper.Screens.shown;
import static com.cylafen.bushelper.Screens.start;
import static com.cylafen.bushelper.Screens.text;
import static com.cylafen.bushelper.Screens.waitFor;
import static com.cylafen.bushelper.Screens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Before
    public void setUp() throws Exception {
        // Screens.freshApp runs before the server starts, so every test begins from the same app
        // state.
        Screens.freshApp();
        LocalHttpServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Because @After runs even when a test fails, the server is always stopped before the next
        // test's setUp starts it again.
        LocalHttpServer.stop();
    }

    @Test
    public void homeWeatherEntryShowsTodayTheNextDaysAndTheIndices() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // No city is saved here, so the test waits until MainActivity has stored it; the detail
        // screen opened next queries that saved city.
        waitFor(() -> "武汉市".equals(SharePreferenceUtils.getCity(main)));
        main.findViewById(R.id.home_weather_ll).performClick();
        // The click launches the detail screen, which next() takes from the activity MainActivity
        // started.
        CityWeatherActivity weather = (CityWeatherActivity) next(main);
        ListView indices = (ListView) weather.findViewById(R.id.index_of_live_customListView);
        // A filled index list is taken as the sign that the reply has reached the screen before
        // its fields are read.
        waitForRows(indices);
        assertEquals("武汉", text(weather, R.id.city_tv));
        assertEquals("9℃", text(weather, R.id.wendu));
        // The expected range keeps its exact spacing, a space before each number, so any change to
        // that format fails here.
        assertEquals(" 12℃/ 4℃", text(weather, R.id.city_wendu));
        assertEquals("白天：多云", text(weather, R.id.city_day));
        assertEquals("3级", text(weather, R.id.fengli));
        assertEquals("41μg/m³", text(weather, R.id.PM25));
        assertEquals(4, ((GridView) weather.findViewById(R.id.weather_grid)).getAdapter().getCount());
        assertEquals(4, indices.getAdapter().getCount());
        assertEquals("感冒指数", Screens.rowText(indices, 0, R.id.index_name));
        // After a successful reply the content is shown and the no-result view stays hidden;
        // anUnknownCityShowsNoResult checks the reverse.
        assertTrue(shown(weather, R.id.scroll));
        assertFalse(shown(weather, R.id.weather_no_result));
    }

    @Test
    public void anIndentedReplyIsReadAndAFailedOneClosesTheWaitingDialog() throws Exception {
        SharePreferenceUtils.saveCity(RuntimeEnvironment.getApplication(), "武汉市");
        // Puts a newline and indent between every pair of adjacent tags, so the parser has to skip
        // whitespace text between elements and still read the same values.
        LocalHttpServer.setWeatherReply(200, SearchServer.get().weatherXml("武汉").replace("><", ">\n  <"));
        CityWeatherActivity weather = start(CityWeatherActivity.class, null);
        waitForRows((ListView) weather.findViewById(R.id.index_of_live_customListView));
        assertEquals("白天：多云", text(weather, R.id.city_day));

        // The second screen gets a 503, and the only requirement on failure is that the waiting
        // dialog shown at start is closed.
        LocalHttpServer.setWeatherReply(503, "busy");
        start(CityWeatherActivity.class, null);
        // The dialog is captured right after start, before the failed reply can arrive and close
        // it.
        Dialog waiting = Screens.lastDialog();
        waitFor(() -> !waiting.isShowing());
    }

    @Test
    public void anUnknownCityShowsNoResult() throws Exception {
        SharePreferenceUtils.saveCity(RuntimeEnvironment.getApplication(), "火星市");
        CityWeatherActivity weather = start(CityWeatherActivity.class, null);
        waitFor(() -> shown(weather, R.id.weather_no_result));
        assertFalse(shown(weather, R.id.scroll));
        assertEquals("抱歉,没有查找到天气数据", lastToast());
    }

    @Test
    public void amapWeatherShowsLiveWeatherAndForecast() throws Exception {
        SharePreferenceUtils.saveCity(RuntimeEnvironment.getApplication(), "武汉市");
        WeatherActivity weather = start(WeatherActivity.class, null);
        // Both views must be non-empty before any assertion, so none of the checks below reads a
        // view that is still unfilled.
        waitFor(() -> !text(weather, R.id.forecast_tv).isEmpty() && !text(weather, R.id.weather_tv).isEmpty());
        assertEquals("武汉市", text(weather, R.id.city_tv));
        assertEquals("多云", text(weather, R.id.weather_tv));
        assertEquals("9℃", text(weather, R.id.temperature_tv));
        assertEquals("东北风", text(weather, R.id.wind_tv));
        assertEquals("65%", text(weather, R.id.humidity_power_tv));
        // Forecast days are separated by a blank line; five days are expected.
        String[] days = text(weather, R.id.forecast_tv).split("\n\n");
        assertEquals(5, days.length);
        // The date and weekday depend on the day the test runs, so the first day is matched by
        // pattern: a date, two spaces, one weekday character, spaces, then the temperature range.
        assertTrue(days[0], days[0].matches("\\d{4}-\\d\\d-\\d\\d  周. +12℃/ 4℃"));
    }

    @Test
    public void amapWeatherOfAnUnknownCityToasts() throws Exception {
        SharePreferenceUtils.saveCity(RuntimeEnvironment.getApplication(), "火星市");
        WeatherActivity weather = start(WeatherActivity.class, null);
        // For a city without data, the no_result string must be toasted and the weather view must
        // stay empty.
        waitFor(() -> weather.getString(R.string.no_result).equals(lastToast()));
        assertEquals("", text(weather, R.id.weather_tv));
    }
}
