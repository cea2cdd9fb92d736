/*
 * Pins down the text-formatting rules in MyAMapUtils and UrlInfor with fixed inputs and the exact
 * strings expected. It covers durations in seconds, lengths in metres, bus path titles and
 * descriptions, and trimming a city name. No activity is started.
 */
package com.cylafen.bushelper;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.cylafen.bushelper.data.UrlInfor;
import com.cylafen.bushelper.utils.MyAMapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void friendlyTimeByHoursMinutesOrSeconds() {
        // 3661 seconds gives hours and minutes with the leftover second dropped, while exactly
        // 3600 stays in minutes, so hours appear only above one hour; 59 seconds falls back to
        // seconds.
        assertEquals("1小时1分钟", MyAMapUtils.getFriendlyTime(3661));
        assertEquals("60分钟", MyAMapUtils.getFriendlyTime(3600));
        assertEquals("1分钟", MyAMapUtils.getFriendlyTime(60));
        assertEquals("59秒", MyAMapUtils.getFriendlyTime(59));
    }

    @Test
    public void friendlyLengthRoundsByRange() {
        // 12345 metres shows as 12 kilometres and 1500 as 1.5, while 1000 stays in metres; smaller
        // values round to 100, 50 and 10, and even 3 metres goes up to 10.
        assertEquals("12公里", MyAMapUtils.getFriendlyLength(12345));
        assertEquals("1.5公里", MyAMapUtils.getFriendlyLength(1500));
        assertEquals("1000米", MyAMapUtils.getFriendlyLength(1000));
        assertEquals("100米", MyAMapUtils.getFriendlyLength(149));
        assertEquals("50米", MyAMapUtils.getFriendlyLength(55));
        assertEquals("10米", MyAMapUtils.getFriendlyLength(3));
    }

    private static RouteBusLineItem ride(String name) {
        // Builds a ride whose line name is the only value these title rules read; the other
        // arguments just fill the constructor.
        BusLineItem line = new BusLineItem("1", name, "普通公交", "甲", "乙", null, null, 2, new ArrayList<BusStationItem>());
        return new RouteBusLineItem(line, null, null, new ArrayList<BusStationItem>(), 0, 0);
    }

    @Test
    public void planTitleJoinsLinesWithoutTheirEndsAndDescriptionSumsItUp() {
        // The title joins two rides in one step with a slash and steps with a chevron, cuts the
        // bracketed terminals from each name and skips an empty step; 3120 seconds gives 52
        // minutes, 9300 metres gives 9.3 kilometres, and 550 metres is the walk.
        BusPath path = new BusPath(Arrays.asList(
                new BusStep(null, Arrays.asList(ride("518路(珞珈山--汉口火车站)"), ride("536路(光谷广场--武昌火车站)"))),
                new BusStep(null, Arrays.asList(ride("2号线(光谷广场--汉口火车站)"))),
                new BusStep(null, new ArrayList<RouteBusLineItem>())), 9300, 550, 3120);
        assertEquals("518路 / 536路 > 2号线", MyAMapUtils.getBusPathTitle(path));
        assertEquals("52分钟 | 9.3公里 | 步行550米", MyAMapUtils.getBusPathDes(path));
        // A null path and a path with no steps both give an empty title.
        assertEquals("", MyAMapUtils.getBusPathTitle(null));
        assertEquals("", MyAMapUtils.getBusPathTitle(new BusPath(new ArrayList<BusStep>(), 0, 0, 0)));
    }

    @Test
    public void subCityDropsOneTrailingShi() {
        // Exactly one trailing character is removed: a name without it is unchanged, and a name
        // that ends with it twice keeps one.
        assertEquals("武汉", UrlInfor.subCity("武汉市"));
        assertEquals("武汉", UrlInfor.subCity("武汉"));
        assertEquals("沙市", UrlInfor.subCity("沙市市"));
    }
}
