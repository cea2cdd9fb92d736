/*
 * Lists SearchPoi place results in list_item rows: the title on the first line, and the city and
 * area names on the second, with a place icon. getView reuses a recycled view through its
 * ListPlaceHolder tag. It inflates and caches the three child views only when no view is passed,
 * then binds list.get(i) on every call.
 */
package com.cylafen.bushelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.bean.SearchPoi;

import java.util.List;

public class ListPlaceAdapter extends BaseAdapter {

    private Context context;
    private List<SearchPoi> list;

    public ListPlaceAdapter(Context context, List<SearchPoi> list) {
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
        // Ids are positions, not stable keys.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListPlaceHolder holder = new ListPlaceHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.list_item, null);
            holder.list_icon = (ImageView) view.findViewById(R.id.list_icon);
            holder.Address_tv = (TextView) view.findViewById(R.id.Address_tv);
            holder.CityArea_tv = (TextView) view.findViewById(R.id.CityArea_tv);
            view.setTag(holder);
        } else {
            holder = (ListPlaceHolder) view.getTag();
        }
        holder.list_icon.setBackgroundResource(R.mipmap.place);
        holder.Address_tv.setText(list.get(i).getTitle());
        // The two names are joined with no separator, so "CityA" and "AreaB" show as "CityAAreaB".
        // A null part is written as the text "null".
        holder.CityArea_tv.setText(list.get(i).getCityName() + list.get(i).getAdName());
        return view;
    }

    private class ListPlaceHolder {
        ImageView list_icon;
        TextView Address_tv;
        TextView CityArea_tv;
    }

}
