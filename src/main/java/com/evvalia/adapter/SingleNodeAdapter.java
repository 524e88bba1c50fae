/*
 * Shows each SingleNode as one line of text taken from its getNode value, in a configurable text
 * color. Rows reuse their TextView through a holder stored in the view's tag.
 */
package com.evvalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalia.adapter.node.SingleNode;
import com.evvalia.xiangpai.R;

public class SingleNodeAdapter<T extends SingleNode> extends TBaseAdapter<T> {
    /**
     * A color resource id, not a color value; it is resolved on every bind, so setTextColor
     * affects rows bound after the call.
     */
    private int mColorId = R.color.white;

    private class Holder {
        public TextView textView;
    }
    
    public SingleNodeAdapter(Context context) {
        super(context);
    }
    
    public void setTextColor(int id) {
        mColorId = id;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.singline_item, null);
            holder = new Holder();
            holder.textView = (TextView)convertView.findViewById(R.id.singline_item_textview);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set at inflation, so the lookups are
            // skipped.
            holder = (Holder)convertView.getTag();
        }
        holder.textView.setTextColor(mContext.getResources().getColor(mColorId));
        T node = mList.get(position);
        holder.textView.setText(node.getNode());
        return convertView;
    }

}
