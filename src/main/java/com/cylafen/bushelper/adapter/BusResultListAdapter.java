/*
 * Backs a list with one row per transit plan from a route-search result. Each row shows a route
 * icon, plus a title and description that helper methods build from that plan. A tap opens the
 * detail screen with both the chosen plan and the whole result as extras. The plan list is read
 * from the result once, in the constructor.
 */
package com.cylafen.bushelper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.cylafen.bushelper.R;
import com.cylafen.bushelper.activity.BusRouteDetailActivity;
import com.cylafen.bushelper.utils.MyAMapUtils;

import java.util.List;

/**
 * 公交路线规划的方案列表，点击一个方案打开其详情
 */
public class BusResultListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept whole so the detail screen receives the full result alongside the single plan the user
     * tapped.
     */
    private BusRouteResult busRouteResult;
    private List<BusPath> list;

    public BusResultListAdapter(Context context, BusRouteResult busRouteResult) {
        this.context = context;
        this.busRouteResult = busRouteResult;
        // getCount, getView and the click handler all index into this list, so row positions
        // follow the plan order of the result.
        this.list = busRouteResult.getPaths();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        BusResultHolder holder;
        // A row is inflated and its three views looked up only when no recycled view is offered;
        // the holder stored as the tag saves those lookups on reuse.
        if (convertView == null) {
            holder = new BusResultHolder();
            convertView = View.inflate(context, R.layout.list_item, null);
            holder.list_icon = (ImageView) convertView.findViewById(R.id.list_icon);
            holder.title = (TextView) convertView.findViewById(R.id.Address_tv);
            holder.des = (TextView) convertView.findViewById(R.id.CityArea_tv);
            convertView.setTag(holder);
        } else {
            holder = (BusResultHolder) convertView.getTag();
        }
        holder.list_icon.setBackgroundResource(R.mipmap.route);
        holder.title.setText(MyAMapUtils.getBusPathTitle(list.get(position)));
        holder.des.setText(MyAMapUtils.getBusPathDes(list.get(position)));
        // The listener is set again on every bind, so a recycled row opens the plan for its
        // current position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusRouteDetailActivity.class);
                // The keys bus_path and bus_result are the names under which the plan and the
                // result travel to the detail screen.
                intent.putExtra("bus_path", list.get(position));
                intent.putExtra("bus_result", busRouteResult);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class BusResultHolder {
        ImageView list_icon;
        TextView title;
        TextView des;
    }
}
