/*
 * List adapter that shows each item's file name in a single text row. createView builds the row in
 * code: a RelativeLayout wrapping a centred TextView, with the holder kept in the root's tag.
 * bindView reads that tag back and sets the text.
 */
package com.evvalia.adapter.file;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.tools.adapter.AbsListViewAdapter;

import java.io.File;

public class FileNameListAdapter extends AbsListViewAdapter {
    
    public FileNameListAdapter(Context context, AbsListView listView) {
        super(context, listView);
    }

    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
        
        RelativeLayout root = new RelativeLayout(context);
        
        TextViewHolder holder = new TextViewHolder();
        
        // The label fills the row width and wraps its height, so CENTER_IN_PARENT only affects
        // vertical placement.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.label = new TextView(context);
        root.addView(holder.label);
        holder.label.setTextColor(0xff111111);
        holder.label.setTextSize(13f);
        // Converts 10 dp to pixels for the current screen; for example, 30 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        holder.label.setPadding(padding, padding, padding, padding);
        holder.label.setLayoutParams(params);
        
        // The holder rides in the tag so bindView can reach the label without searching the view
        // tree.
        root.setTag(holder);
        
        return root;
    }

    @Override
    protected void bindView(View V, int position) {
        // Items must be File instances; getName supplies the last path segment only.
        File node = (File)getItem(position);
        TextViewHolder holder = (TextViewHolder)V.getTag();
        
        holder.label.setText(node.getName());
    }

}
