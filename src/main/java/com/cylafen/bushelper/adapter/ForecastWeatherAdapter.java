/*
 * Shows one forecast row per WeatherModel: the day and night weather types behind fixed labels, a
 * high/low temperature pair, and the date. getView inflates forecast_weather only when no recycled
 * view is passed. It keeps the four TextViews in a ForecastWeatherHolder attached as the view's
 * tag and fills them from list.get(position) on each call. The list is the constructor's reference
 * and is read directly every time.
 */
package com.cylafen.bushelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.bean.WeatherModel;

import java.util.List;

public class ForecastWeatherAdapter extends BaseAdapter{
    private List<WeatherModel> list;
    private Context context;

    public ForecastWeatherAdapter(List<WeatherModel> list, Context context) {
        this.list=list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForecastWeatherHolder holder;
        if (convertView == null) {
            holder = new ForecastWeatherHolder();
            convertView = View.inflate(context, R.layout.forecast_weather, null);
            holder.forecast_day_weather = (TextView) convertView.findViewById(R.id.forecast_day_weather);
            holder.forecast_night_weather = (TextView) convertView.findViewById(R.id.forecast_night_weather);
            holder.forecast_temperature = (TextView) convertView.findViewById(R.id.forecast_temperature);
            holder.forecast_week = (TextView) convertView.findViewById(R.id.forecast_week);
            convertView.setTag(holder);
        } else {
            holder = (ForecastWeatherHolder) convertView.getTag();
        }
        holder.forecast_day_weather.setText("白天："+list.get(position).getDay_type());
        holder.forecast_night_weather.setText("夜间："+list.get(position).getNight_type());
        // Each temperature keeps only the text after the first "温" character. indexOf returns -1
        // when that character is absent, so +1 makes the substring start at 0 and the whole string
        // is kept. For example, getHigh() "H温30" and getLow() "L温20" show as "30/20". A null high
        // or low value throws NullPointerException.
        holder.forecast_temperature.setText(list.get(position).getHigh().substring(list.get(position).getHigh().indexOf("温")+1)+"/"+list.get(position).getLow().substring(list.get(position).getLow().indexOf("温")+1));
        holder.forecast_week.setText(list.get(position).getDate());
        return convertView;
    }

    private class ForecastWeatherHolder {
        TextView forecast_day_weather;
        TextView forecast_night_weather;
        TextView forecast_temperature;
        TextView forecast_week;
    }
}
