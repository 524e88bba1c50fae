/*
 * Turns Topic items into list rows showing a thumbnail, a name and a description. The base class
 * calls createView to inflate a fresh row and attach a Holder as its tag, then calls bindView to
 * fill that row for one position. bindView reads the tag back without checking it, so it only
 * works on views made by createView.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sydatro.api.Topic;
import com.evvalia.tools.DownloadBitmapTask;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

public class TopicDetailAdapter extends AbsListViewAdapter{

	/**
	 * Keeps the three looked-up child views of one row so they are found once per inflated row,
	 * not on every bind.
	 */
	private class Holder {
		public AsyncLoaderImageView imageView = null;
		public TextView nameTextView = null;
		public TextView descriptionTextView = null;
		
		public Holder(View parentView) {
			imageView = (AsyncLoaderImageView)parentView.findViewById(R.id.adapter_channel_topic_detail_imageview);
			nameTextView = (TextView)parentView.findViewById(R.id.adapter_channel_topic_name_textview);
			descriptionTextView = (TextView)parentView.findViewById(R.id.adapter_channel_topic_description_textview);
		}
	}
	
	
	public TopicDetailAdapter(Context context, AbsListView absListView) {
		super(context, absListView);
	}

	@Override
	protected View createView(int position, View convertView, 
			ViewGroup parent) {
		// The parent is passed with attachToRoot false so the layout's root params resolve against
		// the list while the list itself adds the row.
		View parentView = LayoutInflater.from(context).
				inflate(R.layout.adapter_channel_topic_detail_layout, parent, false);

		// The holder caches the child views so rebinding a recycled row skips findViewById;
		// bindView relies on the tag set here.
		Holder holder = new Holder(parentView);
		parentView.setTag(holder);

		return parentView;
	}


	@Override
	protected void bindView(View convertView, int position) {
		Holder holder = (Holder) convertView.getTag();
		Topic item = (Topic) getItem(position);
		
		// Each bind gives the image view a new DownloadBitmapTask for the current item's
		// thumbImageUrl, so a recycled row starts loading this topic's image.
		holder.imageView.setAsyncImage(
				new DownloadBitmapTask(holder.imageView, -1, -1), item.thumbImageUrl);
		holder.nameTextView.setText(item.name);
		holder.descriptionTextView.setText(item.description);
	}
}
