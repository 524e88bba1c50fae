/*
 * List adapter for subtitle pairs, where each row shows an item's first and second strings in two
 * text views. createView inflates a row and stores its views in a holder set as the row's tag.
 * bindView reads that tag back to fill the row for a position.
 */
package com.evvalia.activity.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sydatro.api.SubTitle;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.xiangpai.R;

class SubTitleAdapter extends AbsListViewAdapter {
    
    public SubTitleAdapter(Context context, AbsListView listView) {
        super(context, listView);
    }
    
    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused here.
        View view = LayoutInflater.from(context).inflate(
            R.layout.photo_filter_subtitle_list_item, parent, false);
        SubTitleViewHolder holder = new SubTitleViewHolder();
        holder.firstText = (TextView)view.findViewById(R.id.photo_filter_first_subtitle);
        holder.secondText = (TextView)view.findViewById(R.id.photo_filter_second_subtitle);
        view.setTag(holder);
        return view;
    }
    
    @Override
    protected void bindView(View view, int position) {
        SubTitleViewHolder holder = (SubTitleViewHolder)view.getTag();
        // Items are cast to SubTitle, so the adapter must hold only SubTitle objects.
        SubTitle subtitle = (SubTitle)getItem(position);
        holder.firstText.setText(subtitle.firstString);
        holder.secondText.setText(subtitle.secondString);
    }
}
