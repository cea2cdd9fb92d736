/*
 * Binds a list of life-index entries to rows showing name, value and detail, one row per entry in
 * list order. The caller's list is kept by reference and read on every getCount and getView call.
 * Views are looked up once per inflated row and kept in a holder stored as the tag.
 */
package com.cylafen.bushelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.bean.IndexOfLive;

import java.util.List;

/**
 * 生活指数：每行一个指数的名称、值和说明
 */
public class IndexOfLiveAdapter extends BaseAdapter {
    private List<IndexOfLive> list;
    private Context context;

    public IndexOfLiveAdapter(List<IndexOfLive> list, Context context) {
        this.list = list;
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
        IndexOfLiveHolder holder;
        // Inflation and lookups happen only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new IndexOfLiveHolder();
            convertView = View.inflate(context, R.layout.index_of_live, null);
            holder.index_name = (TextView) convertView.findViewById(R.id.index_name);
            holder.index_value = (TextView) convertView.findViewById(R.id.index_value);
            holder.index_detail = (TextView) convertView.findViewById(R.id.index_detail);
            convertView.setTag(holder);
        } else {
            holder = (IndexOfLiveHolder) convertView.getTag();
        }
        // All three texts are set on every bind, so a recycled row never keeps the previous
        // entry's text; a null field shows as an empty TextView.
        holder.index_name.setText(list.get(position).getName());
        holder.index_value.setText(list.get(position).getValue());
        holder.index_detail.setText(list.get(position).getDetail());
        return convertView;
    }

    private class IndexOfLiveHolder {
        TextView index_name;
        TextView index_value;
        TextView index_detail;
    }
}
