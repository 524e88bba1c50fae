/*
 * Shows music files in an AbsListView as simple rows: createView inflates a title/subtitle row and
 * tags it with a TitleSubtitleHolder, and bindView reads that tag back to set the item's file name
 * as the title.
 */
package com.evvalia.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppMusic;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.xiangpai.R;

public class LocalMusicAdapter extends AbsListViewAdapter {
	
	
	public LocalMusicAdapter(Context context,  AbsListView listView) {
		super(context, listView);
	}

	@Override
	protected void bindView(View item, int position) {
		AppMusic music = (AppMusic)getItem(position);
		if (item == null || music == null) return;
		
		// The cast depends on the row having come from createView, which set this holder as its
		// tag; only the title is filled and the subtitle keeps its inflated text.
		TitleSubtitleHolder holder = (TitleSubtitleHolder)item.getTag();
		holder.titleText.setText(music.fileName);
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(R.layout.title_subtitle_item, parent, false);
		TitleSubtitleHolder holder = new TitleSubtitleHolder();
		holder.titleText = (TextView)item.findViewById(R.id.title_text);
		holder.subtitleText = (TextView)item.findViewById(R.id.subtitle_text);
		item.setTag(holder);
		return item;
	}
	
	
}
