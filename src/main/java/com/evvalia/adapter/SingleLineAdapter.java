/*
 * Shows a list of strings, one per row, in a single text view whose color comes from a resource id
 * set with setTextColor. getView reuses a recycled convertView and its tagged Holder when one is
 * given, and inflates a new row otherwise.
 */
package com.evvalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

public class SingleLineAdapter extends TBaseAdapter<String> {
    /**
     * A color resource id, not an ARGB value; it is resolved in getView each time a row is bound.
     */
    private int mColorId = R.color.white;

    public SingleLineAdapter(Context context) {
        super(context);
    }

    /**
     * Expects a color resource id; rows already shown keep their old color until they are bound
     * again.
     */
    public void setTextColor(int colodId) {
        this.mColorId = colodId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null) {
            // Inflated with a null parent, so the layout params declared on the row's root element
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.singline_item, null);
            holder = new Holder();
            holder.textView = (TextView)convertView.findViewById(R.id.singline_item_textview);
            convertView.setTag(holder);
        } else {
            // Recycled views carry the Holder set when they were first inflated, so no lookup by
            // id is repeated.
            holder = (Holder)convertView.getTag();
        }

        holder.textView.setTextColor(mContext.getResources().getColor(mColorId));
        // Reads the base adapter's list directly; position must be within its size.
        holder.textView.setText((String)mList.get(position));
        return convertView;
    }

    private class Holder {
        public TextView textView;
    }
}
