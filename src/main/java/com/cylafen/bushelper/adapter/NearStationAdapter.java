/*
 * Lists SearchPoi entries as a name and a distance with a metre suffix, each row inflated from
 * near_station. getView builds a NearStationHolder holding the two TextViews on first inflation,
 * tags it on the view, and reads it back on reuse. Binding then uses list.get(position) on every
 * call.
 */
package com.cylafen.bushelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.bean.SearchPoi;

import java.util.List;

/**
 * 搜索到的站点信息
 */
public class NearStationAdapter extends BaseAdapter {

    private Context context;
    private List<SearchPoi> list;

    public NearStationAdapter(Context context, List<SearchPoi> list) {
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
        // Ids are row positions and change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        NearStationHolder holder = new NearStationHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.near_station, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.dist_tv = (TextView) convertView.findViewById(R.id.dist_tv);
            convertView.setTag(holder);
        } else {
            holder = (NearStationHolder) convertView.getTag();
        }

        holder.name_tv.setText(list.get(position).getTitle());
        // The distance is turned into text by string concatenation, so a value of 350 shows as
        // "350m".
        holder.dist_tv.setText(list.get(position).getDistance() + "m");
        return convertView;
    }

    private class NearStationHolder {
        TextView name_tv;
        TextView dist_tv;
    }

}
