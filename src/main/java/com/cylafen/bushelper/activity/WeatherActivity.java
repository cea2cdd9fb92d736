/*
 * Shows live weather and a day-by-day forecast for the city kept in preferences. When online,
 * onResume sends a live request and a forecast request through the weather search. Their answers
 * come back separately to onWeatherLiveSearched and onWeatherForecastSearched. The live callback
 * writes each reported value into its own text view. The forecast callback stores the result and
 * day list in fields that Forecast then turns into one text block. A failed or empty answer shows
 * a no-result toast.
 */
package com.cylafen.bushelper.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.cylafen.bushelper.R;
import com.cylafen.bushelper.utils.CustomToast;
import com.cylafen.bushelper.utils.NetWorkUtils;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

import java.util.List;

public class WeatherActivity extends AppCompatActivity implements WeatherSearch.OnWeatherSearchListener {

    private RelativeLayout weather_back_ll;//返回
    private LinearLayout details_ll;
    private LinearLayout no_internet;//无网络
    private TextView city_tv//城市
            , weather_report_time1_tv//发布时间
            , weather_tv//天气状况
            , temperature_tv//气温
            , wind_tv//风向
            , wind_power_tv//风力大小
            , humidity_tv//湿度
            , humidity_power_tv//湿度大小
            , weather_report_time2_tv//发布时间
            , forecast_tv;//预测

    /**
     * Shared by both search methods; the one called last leaves its objects here.
     */
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    /**
     * Set only by a successful forecast callback, right before Forecast reads them.
     */
    private LocalWeatherForecast weatherForecast;
    private List<LocalDayWeatherForecast> forecastList = null;
    /**
     * Default name only; findView replaces it with the city from preferences before any search
     * runs.
     */
    private String city = "武汉市";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        findView();

        weather_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void searchLiveWeather() {
        // Live conditions; the answer arrives in onWeatherLiveSearched.
        mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    private void searchForecastWeather() {
        // Forecast request; the answer arrives in onWeatherForecastSearched.
        mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST);//检索参数为城市和天气类型，实时天气为1、天气预报为2
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    private void findView() {
        weather_back_ll = (RelativeLayout) findViewById(R.id.weather_back_ll);//返回
        details_ll = (LinearLayout) findViewById(R.id.details_ll);
        no_internet = (LinearLayout) findViewById(R.id.no_internet);
        city_tv = (TextView) findViewById(R.id.city_tv);//城市
        weather_report_time1_tv = (TextView) findViewById(R.id.weather_report_time1_tv);//发布时间
        weather_tv = (TextView) findViewById(R.id.weather_tv);//天气状况
        temperature_tv = (TextView) findViewById(R.id.temperature_tv);//气温
        wind_tv = (TextView) findViewById(R.id.wind_tv);//风向
        wind_power_tv = (TextView) findViewById(R.id.wind_power_tv);//风力大小
        humidity_tv = (TextView) findViewById(R.id.humidity_tv);//湿度
        humidity_power_tv = (TextView) findViewById(R.id.humidity_power_tv);//湿度大小
        weather_report_time2_tv = (TextView) findViewById(R.id.weather_report_time2_tv);//发布时间
        forecast_tv = (TextView) findViewById(R.id.forecast_tv);//预测
        // The city is read once here, not on each resume, and is both shown in city_tv and used by
        // both searches.
        city = SharePreferenceUtils.getCity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When offline, the details are hidden, the no-network panel and dialog are shown, and
        // nothing is searched.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            details_ll.setVisibility(View.GONE);
            no_internet.setVisibility(View.VISIBLE);
            NetWorkUtils.ShowDialog(this);
        } else {
            no_internet.setVisibility(View.GONE);
            details_ll.setVisibility(View.VISIBLE);
            city_tv.setText(city);
            // The two searches are sent back to back and fill separate views, so their answers may
            // come in either order.
            searchLiveWeather();
            searchForecastWeather();
        }
    }

    /**
     * 实时天气查询回调
     *
     * @param localWeatherLiveResult
     * @param rCode
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // Any code other than success is handled the same as an empty result: a toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive weatherLive = localWeatherLiveResult.getLiveResult();
                // Each value gets a unit suffix, e.g. temperature 20 shows as 20℃ and humidity 60
                // as 60%.
                weather_report_time1_tv.setText(weatherLive.getReportTime() + "  发布");
                weather_tv.setText(weatherLive.getWeather());//天气状况
                temperature_tv.setText(weatherLive.getTemperature() + "℃");//气温
                wind_tv.setText(weatherLive.getWindDirection() + "风");//风向
                wind_power_tv.setText(weatherLive.getWindPower() + "级");//风力大小
                // The humidity label is fixed text; only humidity_power_tv carries the reported
                // value.
                humidity_tv.setText("湿度");//湿度
                humidity_power_tv.setText(weatherLive.getHumidity() + "%");//湿度大小
            } else {
                CustomToast.showToast(this, this.getResources().getString(R.string.no_result));
            }
        } else {
            CustomToast.showToast(this, this.getResources().getString(R.string.no_result));
        }
    }

    /**
     * 天气预报查询回调
     *
     * @param localWeatherForecastResult
     * @param rCode
     */
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {

        // Forecast failures get the same no-result toast as live ones, and text already shown is
        // left in place.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // The forecast is shown only when the result, its forecast object and a non-empty day
            // list are all present.
            if (localWeatherForecastResult != null && localWeatherForecastResult.getForecastResult() != null
                    && localWeatherForecastResult.getForecastResult().getWeatherForecast() != null
                    && localWeatherForecastResult.getForecastResult().getWeatherForecast().size() > 0) {
                weatherForecast = localWeatherForecastResult.getForecastResult();
                forecastList = weatherForecast.getWeatherForecast();
                Forecast();
            } else {
                CustomToast.showToast(this, this.getResources().getString(R.string.no_result));
            }
        } else {
            CustomToast.showToast(this, this.getResources().getString(R.string.no_result));
        }
    }

    private void Forecast() {
        // The forecast's report time goes in its own view, apart from the live report time.
        weather_report_time2_tv.setText(weatherForecast.getReportTime() + "  发布");
        String forecast = "";
        for (int i = 0; i < forecastList.size(); i++) {
            LocalDayWeatherForecast localDayWeatherForecast = forecastList.get(i);
            String week = null;
            // The week string is parsed as a number, 1 for Monday through 7 for Sunday, and mapped
            // to its short label.
            switch (Integer.valueOf(localDayWeatherForecast.getWeek())) {
                case 1:
                    week = "周一";
                    break;
                case 2:
                    week = "周二";
                    break;
                case 3:
                    week = "周三";
                    break;
                case 4:
                    week = "周四";
                    break;
                case 5:
                    week = "周五";
                    break;
                case 6:
                    week = "周六";
                    break;
                case 7:
                    week = "周日";
                    break;
            }
            // The day temperature is left-aligned and the night temperature right-aligned, each
            // padded to 3 characters with the unit included. For example, day 8 and night 5 give
            // 8℃ / 5℃, with a space after the first ℃ and before the 5; 25℃ already fills its
            // width and gets no padding.
            String temp = String.format("%-3s/%3s", localDayWeatherForecast.getDayTemp() + "℃", localDayWeatherForecast.getNightTemp() + "℃");
            String date = localDayWeatherForecast.getDate();
            // Each day becomes date, weekday and temperatures separated by fixed runs of spaces,
            // ending in two newlines so a blank line splits the days.
            forecast = forecast + date + "  " + week + "                      " + temp + "\n\n";
        }
        forecast_tv.setText(forecast);
    }
}
