/*
 * Shows TitleNode items as one-line rows: createView inflates a title row and tags it with a
 * TitleViewHolder, and bindView reads that tag to set the node's title.
 */
package com.evvalia.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evvalia.adapter.app.node.TitleNode;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.xiangpai.R;

public class TitleListAdapter extends AbsListViewAdapter   {

	public TitleListAdapter(Context context, AbsListView listView) {
		super(context, listView);
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(R.layout.title_item, parent, false);
		TitleViewHolder holder = new TitleViewHolder();
		holder.titleText = (TextView)item.findViewById(R.id.title_text);
		item.setTag(holder);
		return item;
	}

	@Override
	protected void bindView(View item, int position) {
		TitleNode node = (TitleNode)getItem(position);
		// A null row or item leaves the row untouched; otherwise the holder set in createView
		// supplies the text view.
		if (item == null || node == null) return;
		
		String title = node.title;
		TitleViewHolder holder = (TitleViewHolder)item.getTag();
		holder.titleText.setText(title);
	}
}
