/*
 * Fetches the weather for the city saved in preferences and fills a screen with current
 * conditions, air quality, a forecast grid and a list of living indices. Each resume checks the
 * network: without it a notice is shown, and with it data() opens a progress dialog and starts an
 * asynchronous GET. The callback closes that dialog and posts the raw response to a handler. The
 * handler either shows the no-result view for an invalid-city answer or passes the XML to
 * getWeather. getWeather writes single values into text views as it parses and collects forecast
 * days and index entries into lists, which InitialTextView then shows.
 */
package com.cylafen.bushelper.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.adapter.ForecastWeatherAdapter;
import com.cylafen.bushelper.adapter.IndexOfLiveAdapter;
import com.cylafen.bushelper.bean.IndexOfLive;
import com.cylafen.bushelper.bean.WeatherModel;
import com.cylafen.bushelper.data.UrlInfor;
import com.cylafen.bushelper.ui.CustomListView;
import com.cylafen.bushelper.ui.HttpUtils;
import com.cylafen.bushelper.ui.MyProgressDialog;
import com.cylafen.bushelper.utils.CustomToast;
import com.cylafen.bushelper.utils.NetWorkUtils;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CityWeatherActivity extends AppCompatActivity {

    private LinearLayout no_internet;
    private ScrollView scroll;
    private TextView weather_no_result;

    private TextView city_tv, city_date,city_wendu,city_day,city_night,wendu,shidu,tiganwendu,fengxiang,fengli,
            quality,aqi,suggest,PM10,PM25,NO2,SO2,O3,CO;

    private GridView weather_grid;
    private CustomListView index_of_live_customListView;

    private RelativeLayout cityWeather_back_ll;
    /**
     * Forecast days in document order, rebuilt on every parse; index 0 is read as today.
     */
    private List<WeatherModel> weatherList = null;
    /**
     * Day entry being filled while the parser is inside a weather element; set back to null once
     * it has been added to the list.
     */
    private WeatherModel weatherModel = null;
    private List<IndexOfLive> indexOfLiveList = null;
    /**
     * Index entry being filled inside a zhishu element, handled the same way as weatherModel.
     */
    private IndexOfLive indexOfLive;

    private MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_weather);

        findView();

        cityWeather_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findView() {

        cityWeather_back_ll= (RelativeLayout) findViewById(R.id.cityWeather_back_ll);

        //无网络连接
        no_internet = (LinearLayout) findViewById(R.id.no_internet);
        //主界面
        scroll= (ScrollView) findViewById(R.id.scroll);
        //无搜索结果
        weather_no_result= (TextView) findViewById(R.id.weather_no_result);
        //天气信息
        city_date= (TextView) findViewById(R.id.city_date);
        wendu= (TextView) findViewById(R.id.wendu);
        city_tv= (TextView) findViewById(R.id.city_tv);
        city_wendu= (TextView) findViewById(R.id.city_wendu);
        city_day= (TextView) findViewById(R.id.city_day);
        city_night= (TextView) findViewById(R.id.city_night);
        shidu= (TextView) findViewById(R.id.shidu);
        tiganwendu= (TextView) findViewById(R.id.tiganwendu);
        fengxiang= (TextView) findViewById(R.id.fengxiang);
        fengli= (TextView) findViewById(R.id.fengli);
        quality= (TextView) findViewById(R.id.quality);
        aqi= (TextView) findViewById(R.id.aqi);
        suggest= (TextView) findViewById(R.id.suggest);
        PM10= (TextView) findViewById(R.id.PM10);
        PM25= (TextView) findViewById(R.id.PM25);
        NO2= (TextView) findViewById(R.id.NO2);
        SO2= (TextView) findViewById(R.id.SO2);
        O3= (TextView) findViewById(R.id.O3);
        CO= (TextView) findViewById(R.id.CO);

        weather_grid= (GridView) findViewById(R.id.weather_grid);
        index_of_live_customListView= (CustomListView) findViewById(R.id.index_of_live_customListView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen fetches the weather again; showing
        // the no-network notice does not hide the scroll content.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            no_internet.setVisibility(View.VISIBLE);
        } else {
            no_internet.setVisibility(View.GONE);
            data();
        }
    }

    private void data() {
        progressDialog = new MyProgressDialog(this);
        // Each request closes its own dialog, even when a later resume has replaced the field.
        final MyProgressDialog requestDialog = progressDialog;
        progressDialog.show();
        // The city name from preferences is turned into the query by UrlInfor.subCity and sent to
        // the UrlInfor.CityWeather address.
        HttpUtils.doGetAsync(UrlInfor.CityWeather, UrlInfor.subCity(SharePreferenceUtils.getCity(this)), new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                requestDialog.dismiss();
                //在这里根据返回内容执行具体的逻辑
                Message msg = new Message();
                // what 0 is the only code handleMessage acts on; the response string travels in
                // obj.
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created while the activity is constructed, so its messages are handled on that thread's
     * looper, where the views may be changed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // A null result is ignored and the screen stays as it was.
                if (msg.obj != null) {
                    String result = msg.obj.toString();
                    Log.e("数据", result);

                    // The invalid-city answer is matched as literal text before any parsing.
                    if (result.contains("<error>invalid city</error>")) {
                        weather_no_result.setVisibility(View.VISIBLE);
                        scroll.setVisibility(View.GONE);
                        CustomToast.showToast(CityWeatherActivity.this,"抱歉,没有查找到天气数据");
                    } else {
                        getWeather(result);
                    }
                }
            }
        }
    };

    private void getWeather(String result) {
        try {
            // getBytes uses the platform charset, which on Android is UTF-8, matching the encoding
            // given to the parser below.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes());
            // 获取XmlPullParser实例
            XmlPullParser xmlPullParser = Xml.newPullParser();

            //设置XmlPullParser的数据来源
            xmlPullParser.setInput(inputStream, "UTF-8");

            // 获取解析事件
            int eventType = xmlPullParser.getEventType();
            // i and j count fengli and fengxiang tags so that only the first of each fills its
            // view; because of &&, the ++ runs only when the name matches. For example, a second
            // fengli makes i 2, the branch fails, no later branch matches, and the tag is skipped.
            int i = 0;
            int j = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // A new parser starts on START_DOCUMENT, so both lists are recreated at the
                    // start of every parse.
                    case XmlPullParser.START_DOCUMENT:
                        //开始文档解析
                        weatherList = new ArrayList<WeatherModel>();
                        indexOfLiveList = new ArrayList<IndexOfLive>();
                        break;

                    case XmlPullParser.START_TAG:
                        // Branches that call next() move from the start tag to its text before
                        // reading it, and the loop's own next() then continues after that text. If
                        // an element is empty, next() lands on its end tag instead and getText()
                        // gives null.
                        if (xmlPullParser.getName().equals("city")) {
                            xmlPullParser.next();
                            city_tv.setText(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("wendu")) {
                            xmlPullParser.next();
                            wendu.setText(xmlPullParser.getText() + "℃");
                            // The same reading fills both the temperature and the felt
                            // temperature.
                            tiganwendu.setText(xmlPullParser.getText() + "℃");
                        } else if (xmlPullParser.getName().equals("fengli") && ++i == 1) {
                            xmlPullParser.next();
                            fengli.setText(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("shidu")) {
                            xmlPullParser.next();
                            shidu.setText(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("fengxiang") && ++j == 1) {
                            xmlPullParser.next();
                            fengxiang.setText(xmlPullParser.getText());
                        }
                        else if (xmlPullParser.getName().equals("aqi")) {
                            xmlPullParser.next();
                            aqi.setText(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("pm25")) {
                            xmlPullParser.next();
                            PM25.setText(xmlPullParser.getText() + "μg/m³");
                        } else if (xmlPullParser.getName().equals("suggest")) {
                            xmlPullParser.next();
                            suggest.setText(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("quality")) {
                            xmlPullParser.next();
                            quality.setText(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("o3")) {
                            xmlPullParser.next();
                            O3.setText(xmlPullParser.getText() + "μg/m³");
                        } else if (xmlPullParser.getName().equals("co")) {
                            xmlPullParser.next();
                            CO.setText(xmlPullParser.getText() + "μg/m³");
                        } else if (xmlPullParser.getName().equals("pm10")) {
                            xmlPullParser.next();
                            PM10.setText(xmlPullParser.getText() + "μg/m³");
                        } else if (xmlPullParser.getName().equals("so2")) {
                            xmlPullParser.next();
                            SO2.setText(xmlPullParser.getText() + "μg/m³");
                        } else if (xmlPullParser.getName().equals("no2")) {
                            xmlPullParser.next();
                            NO2.setText(xmlPullParser.getText() + "μg/m³");
                        } else if (xmlPullParser.getName().equals("weather")) {
                            // date, high, low, day and night below write into the entry opened by
                            // the most recent weather tag.
                            weatherModel = new WeatherModel();
                        } else if (xmlPullParser.getName().equals("date")) {
                            xmlPullParser.next();
                            weatherModel.setDate(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("high")) {
                            xmlPullParser.next();
                            weatherModel.setHigh(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("low")) {
                            xmlPullParser.next();
                            weatherModel.setLow(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("day")) {
                            // Expects <type> to be the first element in <day>; whitespace before
                            // it is skipped. Otherwise the day type is not set.
                            xmlPullParser.nextTag();
                            if (xmlPullParser.getName().equals("type")) {
                                xmlPullParser.next();
                                weatherModel.setDay_type(xmlPullParser.getText());
                            }
                        } else if (xmlPullParser.getName().equals("night")) {
                            // Same as day, for the night weather type.
                            xmlPullParser.nextTag();
                            if (xmlPullParser.getName().equals("type")) {
                                xmlPullParser.next();
                                weatherModel.setNight_type(xmlPullParser.getText());
                            }
                        }
                        else if (xmlPullParser.getName().equals("zhishu")) {
                            // name, value and detail below fill the entry opened by the most
                            // recent zhishu tag.
                            indexOfLive = new IndexOfLive();
                        } else if (xmlPullParser.getName().equals("name")) {
                            xmlPullParser.next();
                            indexOfLive.setName(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("value")) {
                            xmlPullParser.next();
                            indexOfLive.setValue(xmlPullParser.getText());
                        } else if (xmlPullParser.getName().equals("detail")) {
                            xmlPullParser.next();
                            indexOfLive.setDetail(xmlPullParser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The finished entry is stored only on the closing tag, so each weather or
                        // zhishu element adds one item to its list.
                        if (xmlPullParser.getName().equals("weather")) {
                            weatherList.add(weatherModel);
                            weatherModel = null;
                        } else if (xmlPullParser.getName().equals("zhishu")) {
                            indexOfLiveList.add(indexOfLive);
                            indexOfLive = null;
                        }
                        break;
                }
                // 进入下一个元素
                eventType = xmlPullParser.next();
            }
            inputStream.close();
            Log.e("未来天气", weatherList.toString());
            Log.e("生活指数", indexOfLiveList.toString());

            // Reached only if the whole document parsed. On an exception the stack trace is
            // printed, the views keep whatever was set before the failure, and the forecast and
            // index lists are not shown.
            InitialTextView(weatherList,indexOfLiveList);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

        // 初始化TextView
    private void InitialTextView(List<WeatherModel> weatherList,List<IndexOfLive> indexOfLiveList) {
        // Needs at least one day for today's fields.
        city_date.setText(weatherList.get(0).getDate());
        // Keeps the part after the first 温 in high and low, so a high of "高温 28℃" becomes " 28℃".
        // Without 温, indexOf gives -1 and substring(0) keeps the whole string.
        city_wendu.setText(weatherList.get(0).getHigh().substring(weatherList.get(0).getHigh().indexOf("温") + 1) + "/" + weatherList.get(0).getLow().substring(weatherList.get(0).getLow().indexOf("温") + 1));
        city_day.setText("白天：" + weatherList.get(0).getDay_type());
        city_night.setText("夜间：" + weatherList.get(0).getNight_type());

        // subList(1, 5) takes the four days after today, entries 1 to 4, and throws
        // IndexOutOfBoundsException unless the list holds at least five days.
        ForecastWeatherAdapter weatherAdapter= new ForecastWeatherAdapter(weatherList.subList(1, 5), CityWeatherActivity.this);
        weather_grid.setAdapter(weatherAdapter);

        IndexOfLiveAdapter indexOfLiveAdapter = new IndexOfLiveAdapter(indexOfLiveList, CityWeatherActivity.this);
        index_of_live_customListView.setAdapter(indexOfLiveAdapter);

        // The content is shown only after both adapters are set, replacing any earlier no-result
        // view.
        weather_no_result.setVisibility(View.GONE);
        scroll.setVisibility(View.VISIBLE);
    }
}
