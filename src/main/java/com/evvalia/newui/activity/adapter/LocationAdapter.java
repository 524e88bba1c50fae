/*
 * List adapter that shows each location node's text in a single text view per row, inflating the
 * row and keeping its holder as the view's tag, then filling the text when the row is bound.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evvalia.newui.activity.adapter.node.LocationNode;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.xiangpai.R;

public class LocationAdapter extends TBaseLVAdapter<LocationNode> {
    public LocationAdapter(Context context, AbsListView absListView) {
        super(context, absListView);
    }

    @Override
    protected View createViewAtPosition(int position, View view, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_location_adapter, parent, false);

        LocationHolder holder = new LocationHolder();
        holder.locationTextView = (TextView) v.findViewById(R.id.adapter_location_string);

        v.setTag(holder);
        return v;
    }

    @Override
    protected void setupViewAtPosition(View view, int position) {
        LocationNode node = getItem(position);
        if (view == null || node == null) {
            return;
        }

        String location = node.locationString;
        LocationHolder holder = (LocationHolder) view.getTag();
        holder.locationTextView.setText(location);
    }

    private static class LocationHolder {
        public TextView locationTextView;
    }
}
