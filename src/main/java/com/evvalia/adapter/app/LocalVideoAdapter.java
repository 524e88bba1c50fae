/*
 * Backs a grid of local videos whose items are VideoNode wrappers with a selected flag. createView
 * builds square cells a quarter of the screen width wide, tagged with a LocalVideoViewHolder;
 * bindView sets name, size and thumbnail and shows either the select icon in select mode or the
 * play icon otherwise. setSelectMode swaps the two icons, while selectAll and setItemSelected
 * update node flags; each then patches only the rows currently visible and leaves the rest to
 * bindView. Thumbnails come from the memory cache keyed by file path, otherwise an ImageLoadTask2
 * is given to the view.
 */
package com.evvalia.adapter.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.adapter.app.node.VideoNode;
import com.evvalia.manager.app_file.AppVideo;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.ImageLoadTask2;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoAdapter extends AbsListViewAdapter {
	
	private boolean selectMode = false;
	private int itemWidth = -1;
	private int itemHeight = -1;
	
	
	public LocalVideoAdapter(Context context, AbsListView listView) {
		super(context, listView);
		
		// Same value for both sides gives square cells; a 1080-pixel-wide screen yields 270 by
		// 270.
		itemWidth = context.getResources().getDisplayMetrics().widthPixels /4;
		itemHeight = itemWidth;
	}
	
		
	/**
	 * A cache hit shows the bitmap at once; a miss hands the view an ImageLoadTask2 with a 100 by
	 * 100 target plus the file path.
	 */
	private void loadThumbnail(AsyncLoaderImageView view, String filePath) {
		Bitmap bitmap = BitmapCache.getFromMemory(filePath);
		Logger.logDebug(LocalVideoAdapter.class.getSimpleName(), "get memory cache filePath = " + filePath + ", bitmap = " + bitmap);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			ImageLoadTask2 task = new ImageLoadTask2(view, 100, 100);
			view.setAsyncImage(task, filePath);
		}
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(R.layout.video_thumbnail_item, parent, false);
		LocalVideoViewHolder holder = new LocalVideoViewHolder();
		holder.thumbnail = (AsyncLoaderImageView)item.findViewById(R.id.thumbnail);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		holder.thumbnail.setLayoutParams(params);
		holder.selectIcon = (ImageView)item.findViewById(R.id.select_icon);
		holder.playIcon = (ImageView)item.findViewById(R.id.play_icon);
		holder.nameText = (TextView)item.findViewById(R.id.name_text);
		holder.sizeText = (TextView)item.findViewById(R.id.size_text);
		item.setTag(holder);
		return item;
	}
	
	public ImageView getThumbnail(int position) {
		// Maps the adapter position to a visible child index: first visible 10 and position 13
		// give child 3, so the position must be on screen.
		int offset = position - listView.getFirstVisiblePosition();
		View view = listView.getChildAt(offset);
		LocalVideoViewHolder holder = (LocalVideoViewHolder)view.getTag();
		return holder.thumbnail;
	}
	
	public void setItemSelected(int position, boolean selected) {
		VideoNode node = (VideoNode)getItem(position);
		node.selected = selected;
				
		// The node flag is set before the view, so a row rebound after scrolling shows the same
		// state.
		int offset = position - listView.getFirstVisiblePosition();
		View view = listView.getChildAt(offset);
		LocalVideoViewHolder holder = (LocalVideoViewHolder)view.getTag();
		holder.selectIcon.setSelected(selected);
	}
		
	@Override
	protected void bindView(View item, int position) {
		VideoNode node = (VideoNode)getItem(position);
		if (node == null || item == null) return;
		
		LocalVideoViewHolder holder = (LocalVideoViewHolder)item.getTag();
		// The two icons are exclusive in each mode: select mode hides the play icon and normal
		// mode hides the select icon.
		if (selectMode) {
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.selectIcon.setSelected(node.selected);
			holder.playIcon.setVisibility(View.GONE);
		} else {
			holder.playIcon.setVisibility(View.VISIBLE);
			holder.playIcon.setSelected(node.selected);
			holder.selectIcon.setVisibility(View.GONE);
		}
		
		// The display name comes straight from the node's video, while the thumbnail path needs
		// the AppVideo cast.
		holder.nameText.setText(node.video.fileShowName);
		holder.sizeText.setText(FormatUtils.formatSize(node.video.fileSize));
		loadThumbnail(holder.thumbnail, (((AppVideo)node.video).filePath));
	}
	
	public void setSelectMode(boolean enable) {
		if (selectMode == enable) return;
		
		selectMode = enable;
		
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		
		// The play icon's visibility is always the inverse of the select icon's, matching what
		// bindView sets per mode.
		int playVisibility = enable ? View.GONE : View.VISIBLE;
		int selectVisibility = enable ? View.VISIBLE : View.GONE;
		// Only visible rows are updated here; rows bound later read selectMode in bindView.
		for (int i = first; i<= last; i++) {
			int offset = i - first;
			View view = listView.getChildAt(offset);
			LocalVideoViewHolder holder = (LocalVideoViewHolder)view.getTag();
			holder.playIcon.setVisibility(playVisibility);
			holder.selectIcon.setVisibility(selectVisibility);
		}
	}
	
	public boolean isSelectMode() {
		return selectMode;
	}
	
	public List getSelectedItems() {
		List selects = new ArrayList();
		for(Object o : items) {
			VideoNode node = (VideoNode)o;
			if (node.selected)
				selects.add(node);
		}
		return selects;
	}
	
	public void selectAll(boolean selected) {
		for(Object o : items) {
			VideoNode node = (VideoNode)o;
			node.selected = selected;
		}
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		// Only visible rows are refreshed; rows bound later read node.selected in bindView.
		for (int i = first; i<= last; i++) {
			int offset = i - first;
			View view = listView.getChildAt(offset);
			LocalVideoViewHolder holder = (LocalVideoViewHolder)view.getTag();
			holder.selectIcon.setSelected(selected);
		}
	}
}
