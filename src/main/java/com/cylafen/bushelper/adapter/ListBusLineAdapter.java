/*
 * Lists SearchLine results in the shared list_item layout, showing only the line name beside a
 * route icon. getView inflates list_item when no view is recycled, caches the icon and both text
 * views in a ListBusLineHolder set as the tag, and rebinds from list.get(i) on each call. The
 * second text view is set GONE on every bind, so rows show a single line.
 */
package com.cylafen.bushelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.bean.SearchLine;

import java.util.List;

/**
 * 线路
 */
public class ListBusLineAdapter extends BaseAdapter {

    private Context context;
    private List<SearchLine> list;

    public ListBusLineAdapter(Context context, List<SearchLine> list) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is built on each call, but on reuse it is replaced by the tagged one, so
        // only the inflation path uses it.
        ListBusLineHolder holder = new ListBusLineHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.list_item, null);
            holder.list_icon = (ImageView) view.findViewById(R.id.list_icon);
            // The layout ids Address_tv and CityArea_tv are reused here for the line name and the
            // detail field.
            holder.LineName_tv = (TextView) view.findViewById(R.id.Address_tv);
            holder.LineDetails_tv = (TextView) view.findViewById(R.id.CityArea_tv);
            view.setTag(holder);
        } else {
            holder = (ListBusLineHolder) view.getTag();
        }
        holder.list_icon.setBackgroundResource(R.mipmap.route);
        holder.LineName_tv.setText(list.get(i).getBusLineName());
        holder.LineDetails_tv.setVisibility(View.GONE);
        return view;
    }

    private class ListBusLineHolder {
        ImageView list_icon;
        TextView LineName_tv;
        TextView LineDetails_tv;
    }

}
