/*
 * Describes each step of one transit plan as a list row. A step with no bus line is shown as the
 * arrival row carrying only its walking part. Otherwise the first bus line of the step gives the
 * title and a sentence naming the walk, the boarding stop, the stop count and the alighting stop.
 * Rows reuse recycled views through a holder kept in the tag.
 */
package com.cylafen.bushelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.cylafen.bushelper.R;
import com.cylafen.bushelper.utils.MyAMapUtils;

import java.util.List;

/**
 * 一个公交方案的分段：每段的步行，以及乘坐的线路、上车站、下车站和经过的站数
 */
public class BusSegmentListAdapter extends BaseAdapter {

    private Context context;
    private List<BusStep> list;

    public BusSegmentListAdapter(Context context, List<BusStep> list) {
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
        BusSegmentHolder holder;
        if (convertView == null) {
            holder = new BusSegmentHolder();
            convertView = View.inflate(context, R.layout.list_item, null);
            holder.list_icon = (ImageView) convertView.findViewById(R.id.list_icon);
            holder.title = (TextView) convertView.findViewById(R.id.Address_tv);
            holder.detail = (TextView) convertView.findViewById(R.id.CityArea_tv);
            convertView.setTag(holder);
        } else {
            holder = (BusSegmentHolder) convertView.getTag();
        }
        BusStep step = list.get(position);
        // A step without walking adds an empty prefix, so the sentence starts straight at 到; the
        // float distance is cut to whole metres before formatting, so 432.8 becomes 432.
        String walk = step.getWalk() == null ? "" : "步行" + MyAMapUtils.getFriendlyLength((int) step.getWalk().getDistance());
        // An empty bus-line list marks the final, walk-only row.
        if (step.getBusLines().isEmpty()) {
            holder.list_icon.setBackgroundResource(R.mipmap.place);
            holder.title.setText("到达终点");
            holder.detail.setText(walk);
        } else {
            // Only the first line option of a step is shown, even when the step offers several.
            RouteBusLineItem line = step.getBusLines().get(0);
            holder.list_icon.setBackgroundResource(R.mipmap.route);
            holder.title.setText(line.getBusLineName());
            // The stop count shown is the passed-station number plus one, so a passStationNum of 3
            // reads as 乘坐4站.
            holder.detail.setText(walk + "到" + line.getDepartureBusStation().getBusStationName() + "上车，乘坐"
                    + (line.getPassStationNum() + 1) + "站到" + line.getArrivalBusStation().getBusStationName() + "下车");
        }
        return convertView;
    }

    private class BusSegmentHolder {
        ImageView list_icon;
        TextView title;
        TextView detail;
    }
}
