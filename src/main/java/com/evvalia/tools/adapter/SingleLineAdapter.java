/*
 * Shows each item as one line of text. The row layout is inflated once per recycled view, and its
 * TextView is kept in a holder stored as the view's tag; every item must be a CharSequence.
 */
package com.evvalia.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalia.ttools.R;

public class SingleLineAdapter extends ListBaseAdapter {

	/**
	 * This is a color resource id, not an ARGB value, and getView resolves it through the
	 * resources on every bind, so setTextColor must also be given a resource id.
	 */
	private int textColor = R.color.white;
	
	public SingleLineAdapter(Context context) {
		super(context);
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		TextView textView = null;
		SingleLineViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.singline_item, null);
			holder = new SingleLineViewHolder(this);
			holder.textView = (TextView)convertView.findViewById(R.id.singline_item_textview);
			
			convertView.setTag(holder);
		} else {
			holder = (SingleLineViewHolder)convertView.getTag();
		}
		
		textView = holder.textView;
		textView.setTextColor(context.getResources().getColor(textColor));
		textView.setText((CharSequence)items.get(position));
		return convertView;
	}
}
