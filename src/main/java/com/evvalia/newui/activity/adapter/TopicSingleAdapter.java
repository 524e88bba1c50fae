/*
 * Shows each Topic as one line of text holding its name. createViewAtPosition inflates the row and
 * stores a TopicViewHolder in its tag, and setupViewAtPosition reads that tag back to set the
 * text, so it relies on rows made by createViewAtPosition.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sydatro.api.Topic;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.xiangpai.R;

public class TopicSingleAdapter extends TBaseLVAdapter<Topic> {

	
	/**
	 * Static because it needs no adapter state; it holds the row's TextView so rebinding skips
	 * findViewById.
	 */
	private static class TopicViewHolder {
		public TextView textView = null;
		
		public TopicViewHolder(View v) {
			textView = (TextView) v.findViewById(R.id.adapter_topic_textview);
		}
	}
	
	public TopicSingleAdapter(Context context, AbsListView absListView) {
		super(context, absListView);
	}
	
	
	@Override
	protected View createViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		View v = LayoutInflater.from(mContext)
				.inflate(R.layout.adapter_topic_layout, parent, false);
		
		TopicViewHolder holder = new TopicViewHolder(v);
		v.setTag(holder);
		
		return v;
	}

	@Override
	protected void setupViewAtPosition(View convertView, int position) {
		TopicViewHolder holder = (TopicViewHolder) convertView.getTag();
		
		// The generic base class returns a Topic directly, so no cast is needed, unlike in
		// TopicDetailAdapter.
		Topic item = getItem(position);
		holder.textView.setText(item.name);
	}

}
