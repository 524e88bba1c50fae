/*
 * Shows topics as single-line text rows: createView inflates a row and stores a TextViewHolder in
 * its tag, and bindView writes the topic name into that holder.
 */
package com.evvalia.adapter.blog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.sydatro.api.Topic;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.xiangpai.R;

public class TextListAdapter extends AbsListViewAdapter {
	public TextListAdapter(Context context, AbsListView listView) {
		super(context, listView);
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		View view =  LayoutInflater.from(context).inflate(R.layout.topic_list_view, parent, false);
		
		TextViewHolder holder = new TextViewHolder(view);
		view.setTag(holder);
		return view;
	}
	
	@Override
	protected void bindView(View view, int position) {
		// The row must come from createView, since the holder is read back from its tag, and the
		// item must be a Topic or the cast fails.
		TextViewHolder holder = (TextViewHolder) view.getTag();
		Topic topic = (Topic) getItem(position);

		holder.nameText.setText(topic.name);
	}
}
