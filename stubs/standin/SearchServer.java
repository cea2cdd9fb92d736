/*
 * Stand-in for AMap's search server and location device, which no machine here reaches. It answers
 * the stand-in classes of com.amap.api.services and com.amap.api.location from the data file
 * wuhan.txt beside it, computing each answer from the query, and hands the answers to the main
 * looper from one worker thread, as the real SDK does.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearchQuery;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the data file once, on the first call to get(), into per-city lists of lines, stations,
 * points of interest and weather rows, and answers every search from that memory with no network.
 * Queries pick cities whose name starts with the query's city (all cities when it is null or
 * empty), filter by substring, then cut one page. A line record adds one line item per direction
 * and registers its stops as both stations and points of interest. Results are built on a single
 * worker thread by ask() and posted to the main looper, so answers arrive in the order they were
 * asked.
 */
public final class SearchServer {

    /** Farthest walk to or from a stop, in metres; walking and bus speeds in metres per second. */
    static final double WALK_LIMIT = 1500, WALK_SPEED = 1.1, BUS_SPEED = 5.0, STOP_SECONDS = 30;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static SearchServer data;

    public interface Answer<T> {
        void on(T result);
    }

    /** Computes the answer on the worker thread and hands it to the main looper. */
    public static <T> void ask(final Callable<T> question, final Answer<T> answer) {
        // A question that throws makes the worker throw as well, and its answer is never called,
        // whereas AMap's search listeners receive an error code with the result.
        WORKER.execute(() -> {
            final T result;
            try {
                result = question.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> answer.on(result));
        });
    }

    public static synchronized SearchServer get() {
        if (data == null) data = new SearchServer();
        return data;
    }

    private static class City {
        String name, address;
        double lat, lon;
        final List<BusLineItem> lines = new ArrayList<>();
        final Map<String, BusStationItem> stations = new LinkedHashMap<>();
        final List<PoiItem> pois = new ArrayList<>();
        String[] live, environment;
        final List<String[]> days = new ArrayList<>(), indices = new ArrayList<>();
    }

    private final List<City> cities = new ArrayList<>();

    private SearchServer() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                SearchServer.class.getResourceAsStream("wuhan.txt"), "UTF-8"))) {
            City city = null;
            Map<String, String[]> stops = new LinkedHashMap<>();
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("#") || line.isEmpty()) continue;
                String[] f = line.split("\\|");
                switch (f[0]) {
                    case "CITY": city = new City(); city.name = f[1]; cities.add(city); stops.clear(); break;
                    case "FIX": city.address = f[1]; city.lat = d(f[2]); city.lon = d(f[3]); break;
                    case "S": stops.put(f[1], f); break;
                    case "L": addLine(city, stops, f); break;
                    case "P": city.pois.add(new PoiItem("P" + city.pois.size(), point(f[4], f[5]), f[1], f[2], city.name, f[3])); break;
                    case "WL": city.live = f; break;
                    case "WE": city.environment = f; break;
                    case "WD": city.days.add(f); break;
                    case "WZ": city.indices.add(f); break;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("stand-in data wuhan.txt", e);
        }
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static LatLonPoint point(String lat, String lon) {
        return new LatLonPoint(d(lat), d(lon));
    }

    private static Date time(String hhmm) throws Exception {
        return new SimpleDateFormat("HH:mm").parse(hhmm);
    }

    /** One line of the data file gives a line item for each direction; its stops become stations and POIs. */
    private static void addLine(City city, Map<String, String[]> stops, String[] f) throws Exception {
        boolean bus = f[2].contains("公交");
        String[] names = f[6].split(",");
        List<BusStationItem> forward = new ArrayList<>();
        for (String name : names) {
            String[] s = stops.get(name);
            String full = name + (bus ? "(公交站)" : "(地铁站)");
            BusStationItem station = city.stations.get(full);
            if (station == null) {
                station = new BusStationItem("S" + city.stations.size(), full, point(s[3], s[4]), new ArrayList<BusLineItem>());
                city.stations.put(full, station);
                city.pois.add(new PoiItem(station.getBusStationId(), station.getLatLonPoint(), full,
                        bus ? "公交站" : "地铁站", city.name, s[2]));
            }
            forward.add(station);
        }
        List<BusStationItem> backward = new ArrayList<>(forward);
        Collections.reverse(backward);
        String first = names[0], last = names[names.length - 1];
        addDirection(city, f, first, last, forward);
        addDirection(city, f, last, first, backward);
    }

    private static void addDirection(City city, String[] f, String from, String to, List<BusStationItem> stops) throws Exception {
        BusLineItem line = new BusLineItem("L" + city.lines.size(), f[1] + "(" + from + "--" + to + ")", f[2],
                from, to, time(f[3]), time(f[4]), Float.parseFloat(f[5]), stops);
        city.lines.add(line);
        for (BusStationItem station : stops) station.getBusLineItems().add(line.withoutStations());
    }

    private List<City> in(String city) {
        List<City> found = new ArrayList<>();
        for (City c : cities)
            if (city == null || city.isEmpty() || c.name.startsWith(city)) found.add(c);
        return found;
    }

    /** Straight-line distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double p1 = Math.toRadians(a.getLatitude()), p2 = Math.toRadians(b.getLatitude());
        double dp = p2 - p1, dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static <T> List<T> page(List<T> all, int size, int number) {
        int from = Math.min(all.size(), size * number);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int pages(int count, int size) {
        return size <= 0 ? 0 : (count + size - 1) / size;
    }

    public PoiResult searchPoi(PoiSearch.Query query, PoiSearch.SearchBound bound) {
        String key = query.getQueryString();
        List<PoiItem> found = new ArrayList<>();
        for (City city : query.getCityLimit() ? in(query.getCity()) : cities) {
            for (PoiItem poi : city.pois) {
                if (!poi.getTitle().contains(key) && !poi.getTypeDes().contains(key)) continue;
                PoiItem copy = poi.copy();
                if (bound != null) {
                    int dist = (int) Math.round(distance(bound.getCenter(), poi.getLatLonPoint()));
                    if (dist > bound.getRange()) continue;
                    copy.setDistance(dist);
                }
                found.add(copy);
            }
        }
        if (bound != null && bound.isDistanceSort())
            Collections.sort(found, (a, b) -> a.getDistance() - b.getDistance());
        return new PoiResult(query.copy(), page(found, query.getPageSize(), query.getPageNum()),
                pages(found.size(), query.getPageSize()));
    }

    public BusLineResult searchLine(BusLineQuery query) {
        List<BusLineItem> found = new ArrayList<>();
        for (City city : in(query.getCity()))
            for (BusLineItem line : city.lines)
                if (line.getBusLineName().contains(query.getQueryString())) found.add(line.copy());
        return new BusLineResult(query.copy(), page(found, query.getPageSize(), query.getPageNumber()),
                pages(found.size(), query.getPageSize()));
    }

    public BusStationResult searchStation(BusStationQuery query) {
        List<BusStationItem> found = new ArrayList<>();
        for (City city : in(query.getCity()))
            for (BusStationItem station : city.stations.values())
                if (station.getBusStationName().contains(query.getQueryString())) found.add(station.copy());
        return new BusStationResult(query.copy(), page(found, query.getPageSize(), query.getPageNumber()),
                pages(found.size(), query.getPageSize()));
    }

    /** Plans of one ride each: walk to a stop near the start, ride one line, walk from a stop near the end. */
    public BusRouteResult planBus(RouteSearch.BusRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
        List<BusPath> paths = new ArrayList<>();
        for (City city : in(query.getCity())) {
            for (BusLineItem line : city.lines) {
                List<BusStationItem> stops = line.getBusStations();
                int boardAt = -1, alightAt = -1;
                long fastest = Long.MAX_VALUE;
                for (int i = 0; i < stops.size(); i++) {
                    double walkIn = distance(from, stops.get(i).getLatLonPoint());
                    if (walkIn > WALK_LIMIT) continue;
                    double ride = 0;
                    for (int j = i + 1; j < stops.size(); j++) {
                        ride += distance(stops.get(j - 1).getLatLonPoint(), stops.get(j).getLatLonPoint());
                        double walkOut = distance(stops.get(j).getLatLonPoint(), to);
                        if (walkOut > WALK_LIMIT) continue;
                        long seconds = walkSeconds(walkIn) + rideSeconds(ride, j - i) + walkSeconds(walkOut);
                        if (seconds < fastest) {
                            fastest = seconds;
                            boardAt = i;
                            alightAt = j;
                        }
                    }
                }
                if (boardAt >= 0) paths.add(path(line, boardAt, alightAt, from, to));
            }
        }
        Collections.sort(paths, (a, b) -> Long.compare(a.getDuration(), b.getDuration()));
        double taxiKm = distance(from, to) * 1.3 / 1000;
        float taxi = (float) (10 + Math.max(0, taxiKm - 3) * 1.8);
        return new BusRouteResult(paths, from, to, taxi);
    }

    private static long walkSeconds(double metres) {
        return (long) (metres / WALK_SPEED);
    }

    private static long rideSeconds(double metres, int stops) {
        return (long) (metres / BUS_SPEED + STOP_SECONDS * stops);
    }

    /** The plan that boards the line at stop i and leaves it at stop j, with copies of its stops. */
    private static BusPath path(BusLineItem line, int i, int j, LatLonPoint from, LatLonPoint to) {
        List<BusStationItem> stops = line.copy().getBusStations();
        double walkIn = distance(from, stops.get(i).getLatLonPoint()), walkOut = distance(stops.get(j).getLatLonPoint(), to);
        double ride = 0;
        for (int k = i + 1; k <= j; k++) ride += distance(stops.get(k - 1).getLatLonPoint(), stops.get(k).getLatLonPoint());
        RouteBusWalkItem in = new RouteBusWalkItem(from, stops.get(i).getLatLonPoint(), (float) walkIn, walkSeconds(walkIn));
        RouteBusWalkItem out = new RouteBusWalkItem(stops.get(j).getLatLonPoint(), to, (float) walkOut, walkSeconds(walkOut));
        RouteBusLineItem bus = new RouteBusLineItem(line.withoutStations(), stops.get(i), stops.get(j),
                new ArrayList<>(stops.subList(i + 1, j)), (float) ride, rideSeconds(ride, j - i));
        List<BusStep> steps = new ArrayList<>();
        steps.add(new BusStep(in, Collections.singletonList(bus)));
        steps.add(new BusStep(out, new ArrayList<RouteBusLineItem>()));
        return new BusPath(steps, (float) (walkIn + ride + walkOut), (float) (walkIn + walkOut),
                in.getDuration() + bus.getDuration() + out.getDuration());
    }

    private City weatherCity(String name) {
        List<City> found = in(name);
        return name == null || name.isEmpty() || found.isEmpty() || found.get(0).live == null ? null : found.get(0);
    }

    /**
     * The report time is the current clock hour on this device, truncated to the hour, rather than
     * a publish time taken from a weather service.
     */
    private static String reportTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(new Date());
    }

    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    public LocalWeatherLiveResult liveWeather(WeatherSearchQuery query) {
        City c = weatherCity(query.getCity());
        return new LocalWeatherLiveResult(c == null ? null : new LocalWeatherLive(c.live[1],
                c.live[2], c.live[3], c.live[4], c.live[5], reportTime()));
    }

    public LocalWeatherForecastResult forecastWeather(WeatherSearchQuery query) {
        City c = weatherCity(query.getCity());
        if (c == null) return new LocalWeatherForecastResult(null);
        List<LocalDayWeatherForecast> list = new ArrayList<>();
        for (int i = 0; i < c.days.size(); i++) {
            Calendar day = day(i);
            int week = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            String[] f = c.days.get(i);
            list.add(new LocalDayWeatherForecast(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
                    String.valueOf(week), f[3], f[4]));
        }
        return new LocalWeatherForecastResult(new LocalWeatherForecast(reportTime(), list));
    }

    /** The weather API's answer: compact XML, or null for a city it does not know. */
    public String weatherXml(String name) {
        City c = weatherCity(name);
        if (c == null) return null;
        String[] l = c.live, e = c.environment;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><resp>");
        x.append(tag("city", c.name.replaceAll("市$", ""))).append(tag("updatetime", reportTime().substring(11, 16)))
                .append(tag("wendu", l[2])).append(tag("fengli", l[4] + "级")).append(tag("shidu", l[5] + "%"))
                .append(tag("fengxiang", l[3] + "风")).append("<environment>").append(tag("aqi", e[1]))
                .append(tag("pm25", e[2])).append(tag("suggest", e[3])).append(tag("quality", e[4]))
                .append(tag("o3", e[5])).append(tag("co", e[6])).append(tag("pm10", e[7])).append(tag("so2", e[8]))
                .append(tag("no2", e[9])).append("</environment><forecast>");
        String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        for (int i = 0; i < c.days.size(); i++) {
            String[] f = c.days.get(i);
            Calendar day = day(i);
            x.append("<weather>").append(tag("date", day.get(Calendar.DAY_OF_MONTH) + "日星期" + weeks[day.get(Calendar.DAY_OF_WEEK) - 1]))
                    .append(tag("high", "高温 " + f[3] + "℃")).append(tag("low", "低温 " + f[4] + "℃"))
                    .append("<day>").append(tag("type", f[1])).append(tag("fengxiang", f[5])).append(tag("fengli", f[6]))
                    .append("</day><night>").append(tag("type", f[2])).append(tag("fengxiang", f[7])).append(tag("fengli", f[8]))
                    .append("</night></weather>");
        }
        x.append("</forecast><zhishus>");
        for (String[] z : c.indices)
            x.append("<zhishu>").append(tag("name", z[1])).append(tag("value", z[2])).append(tag("detail", z[3])).append("</zhishu>");
        return x.append("</zhishus></resp>").toString();
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + text + "</" + name + ">";
    }

    /** The location device's fix: the first city's position and address. */
    public AMapLocation fix() {
        City c = cities.get(0);
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(c.lat);
        location.setLongitude(c.lon);
        location.setCity(c.name);
        location.setAddress(c.address);
        return location;
    }
}
