/*
 * Lists SearchStation results in the shared list_item layout, showing each station's name beside a
 * station icon. getView inflates only when no view is recycled and stores the views in a
 * ListStationHolder tag. It then rebinds the row from list.get(i) each time.
 */
package com.cylafen.bushelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.bean.SearchStation;

import java.util.List;

public class ListBusStationAdapter extends BaseAdapter {

    private Context context;
    private List<SearchStation> list;

    public ListBusStationAdapter(Context context, List<SearchStation> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just row positions and shift if the list changes order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListStationHolder holder = new ListStationHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.list_item, null);
            holder.list_icon = (ImageView) view.findViewById(R.id.list_icon);
            holder.BusStationName = (TextView) view.findViewById(R.id.Address_tv);
            // The CityArea_tv slot is held as BusLineItems but never given text. It is set GONE on
            // every bind, so rows stay single-line whether they are new or recycled.
            holder.BusLineItems = (TextView) view.findViewById(R.id.CityArea_tv);
            view.setTag(holder);
        } else {
            holder = (ListStationHolder) view.getTag();
        }
        holder.list_icon.setBackgroundResource(R.mipmap.station);
        holder.BusStationName.setText(list.get(i).getBusStationName());
        holder.BusLineItems.setVisibility(View.GONE);
        return view;
    }

    private class ListStationHolder {
        ImageView list_icon;
        TextView BusStationName;
        TextView BusLineItems;
    }
}
