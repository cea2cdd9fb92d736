/*
 * Feeds a ListView with one row per AMap BusLineItem, each row showing the line's name. The
 * adapter methods all read the list handed to the constructor, which is stored without copying.
 * getView inflates list_station_item only when no recycled view is passed. It caches the row's
 * three child views in a BusLinesHolder stored as the view's tag, then rebinds them from
 * list.get(position) on every call.
 */
package com.cylafen.bushelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.cylafen.bushelper.R;

import java.util.List;

public class BusLinesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so a null list makes getCount throw NullPointerException.
     */
    private List<BusLineItem> list;

    public BusLinesAdapter(Context context, List<BusLineItem> list) {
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
        // Row ids are plain positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusLinesHolder holder;
        if (convertView == null) {
            holder = new BusLinesHolder();
            convertView = View.inflate(context, R.layout.list_station_item, null);
            holder.bus_press_ll = (LinearLayout) convertView.findViewById(R.id.bus_press_ll);
            holder.bus_icon = (ImageView) convertView.findViewById(R.id.bus_icon);
            holder.list_station_tv = (TextView) convertView.findViewById(R.id.list_station_tv);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder tagged on it at inflation, which skips the
            // findViewById lookups.
            holder = (BusLinesHolder) convertView.getTag();
        }
        holder.bus_press_ll.setBackgroundResource(R.drawable.list_item_press);
        holder.bus_icon.setBackgroundResource(R.mipmap.route);
        holder.list_station_tv.setText(list.get(position).getBusLineName());
        return convertView;
    }

    private class BusLinesHolder {
        LinearLayout bus_press_ll;
        ImageView bus_icon;
        TextView list_station_tv;
        }

}
