/*
 * Shows an ordered list of stop names, one row each, numbered from 1 in list order, with a station
 * icon and a pressable background. The caller's list is kept as given, so rows follow its order
 * and keep any duplicates it has.
 */
package com.cylafen.bushelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylafen.bushelper.R;

import java.util.List;

/**
 * 一条公交线路的站点，按顺序每行一站
 */
public class BusRouteAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public BusRouteAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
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
        BusRouteHolder holder;
        // Inflation and lookups happen only for a new row; a recycled row gets its views back from
        // the holder in its tag.
        if (convertView == null) {
            holder = new BusRouteHolder();
            convertView = View.inflate(context, R.layout.list_station_item, null);
            holder.bus_press_ll = (LinearLayout) convertView.findViewById(R.id.bus_press_ll);
            holder.bus_icon = (ImageView) convertView.findViewById(R.id.bus_icon);
            holder.list_station_tv = (TextView) convertView.findViewById(R.id.list_station_tv);
            convertView.setTag(holder);
        } else {
            holder = (BusRouteHolder) convertView.getTag();
        }
        // Background and icon are set on every bind, recycled or new, so every row looks the same;
        // position 0 is shown as "1. name" and position 7 as "8. name".
        holder.bus_press_ll.setBackgroundResource(R.drawable.list_item_press);
        holder.bus_icon.setBackgroundResource(R.mipmap.station);
        //站序从1开始
        holder.list_station_tv.setText((position + 1) + ". " + list.get(position));
        return convertView;
    }

    private class BusRouteHolder {
        LinearLayout bus_press_ll;
        ImageView bus_icon;
        TextView list_station_tv;
    }
}
