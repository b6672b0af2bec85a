/*
 * Binds a list of ShareItemModel objects to adapter_share_item grid cells. Each cell's icon comes
 * from a drawable resource id and its title from a string resource id.
 */
package com.renmerel.activitys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.model.bean.ShareItemModel;

import java.util.List;

/**
 * The share targets of the share sheet's grid: an icon over its name.
 */
public class ShareItemAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<ShareItemModel> items;

    public ShareItemAdapter(Context context, List<ShareItemModel> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ShareItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The model has no id of its own, so the position stands as the id. The id changes if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both views are set on every bind, so a recycled cell never keeps the previous target's
        // icon or title.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.adapter_share_item, parent, false);
        ShareItemModel item = items.get(position);
        ((ImageView) view.findViewById(R.id.icon_iv)).setImageResource(item.getIconResId());
        ((TextView) view.findViewById(R.id.title_tv)).setText(item.getDescriptionResId());
        return view;
    }
}
