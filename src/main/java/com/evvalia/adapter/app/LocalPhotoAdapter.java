/*
 * Backs a grid of local photos whose items are PhotoNode wrappers carrying a selected flag.
 * createView builds square cells a quarter of the screen width wide and tags them with a
 * LocalPhotoViewHolder, and bindView fills name, size and thumbnail and shows the select icon only
 * in select mode. setSelectMode, setItemSelected and selectAll change node flags or mode, then
 * patch only the rows currently on screen, so rows scrolled in later get their state from
 * bindView. Thumbnails come from the memory cache when present, otherwise a load task is handed to
 * the view.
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

import com.evvalia.adapter.app.node.PhotoNode;
import com.evvalia.manager.app_file.AppPhoto;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.ScaledBitmapTask;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

public class LocalPhotoAdapter extends AbsListViewAdapter {
	
	private boolean selectMode = false;
	private int itemWidth = -1;
	private int itemHeight = -1;
	 
	
	public LocalPhotoAdapter(Context context, AbsListView listView) {
		super(context, listView);

		// Used for both sides so cells are square; for example a 1080-pixel-wide screen gives 270
		// by 270 cells.
		itemWidth = context.getResources().getDisplayMetrics().widthPixels /4;
		itemHeight = itemWidth;
	}
	
		
	/**
	 * A cache hit keyed by file path shows the bitmap at once; a miss gives the view a
	 * ScaledBitmapTask with a 100 by 100 target together with the path.
	 */
	private void loadThumbnail(AsyncLoaderImageView view, String filePath) {
		Bitmap bitmap = BitmapCache.getFromMemory(filePath);
		Logger.logDebug(LocalPhotoAdapter.class.getSimpleName(), "get memory cache filePath = " + filePath + ", bitmap = " + bitmap);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			ScaledBitmapTask task = new ScaledBitmapTask(view, 100, 100);
			view.setAsyncImage(task, filePath);
		}
	}


	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(R.layout.mediafile_thumbnail_item, parent, false);
		LocalPhotoViewHolder holder = new LocalPhotoViewHolder();
		holder.thumbnail = (AsyncLoaderImageView)item.findViewById(R.id.thumbnail);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		holder.thumbnail.setLayoutParams(params);
		holder.selectIcon = (ImageView)item.findViewById(R.id.select_icon);
		holder.nameText = (TextView)item.findViewById(R.id.name_text);
		holder.sizeText = (TextView)item.findViewById(R.id.size_text);
		item.setTag(holder);
		return item;
	}
	
	public ImageView getThumbnail(int position) {
		// Turns the adapter position into an index among visible children: with the first visible
		// position at 10, position 13 is child 3, so the position must be on screen.
		int offset = position - listView.getFirstVisiblePosition();
		View view = listView.getChildAt(offset);
		LocalPhotoViewHolder holder = (LocalPhotoViewHolder)view.getTag();
		return holder.thumbnail;
	}
	
	public void setItemSelected(int position, boolean selected) {
		PhotoNode node = (PhotoNode)getItem(position);
		node.selected = selected;
		
		// Both the node flag and the visible icon are set, so the choice survives when the row is
		// rebound after scrolling.
		int offset = position - listView.getFirstVisiblePosition();
		View view = listView.getChildAt(offset);
		LocalPhotoViewHolder holder = (LocalPhotoViewHolder)view.getTag();
		holder.selectIcon.setSelected(selected);
	}
	
	
	@Override
	protected void bindView(View item, int position) {
		PhotoNode node = (PhotoNode)getItem(position);
		if (node == null || item == null) return;
		
		LocalPhotoViewHolder holder = (LocalPhotoViewHolder)item.getTag();
		if (selectMode) {
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.selectIcon.setSelected(node.selected);
		} else {
			holder.selectIcon.setVisibility(View.GONE);
		}
		
		holder.nameText.setText(((AppPhoto)node.photo).fileName);
		holder.sizeText.setText(FormatUtils.formatSize(node.photo.fileSize));
		loadThumbnail(holder.thumbnail, (((AppPhoto)node.photo).filePath));
	}
	
	public void setSelectMode(boolean enable) {
		if (selectMode == enable) return;
		
		selectMode = enable;
		
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		
		int visibility = enable ? View.VISIBLE : View.GONE;
		// Only on-screen rows are touched here; the others pick up the new visibility from
		// bindView when next bound.
		for (int i = first; i<= last; i++) {
			int offset = i - first;
			View view = listView.getChildAt(offset);
			LocalPhotoViewHolder holder = (LocalPhotoViewHolder)view.getTag();
			holder.selectIcon.setVisibility(visibility);
		}
	}
	
	public boolean isSelectMode() {
		return selectMode;
	}
	
	public List getSelectedItems() {
		List selects = new ArrayList();
		for(Object o : items) {
			PhotoNode node = (PhotoNode)o;
			if (node.selected)
				selects.add(node);
		}
		return selects;
	}
	
	public void selectAll(boolean selected) {
		for(Object o : items) {
			PhotoNode node = (PhotoNode)o;
			node.selected = selected;
		}
		// Every node flag is set first, then only the visible rows' icons are refreshed.
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		for (int i = first; i<= last; i++) {
			int offset = i - first;
			View view = listView.getChildAt(offset);
			LocalPhotoViewHolder holder = (LocalPhotoViewHolder)view.getTag();
			holder.selectIcon.setSelected(selected);
		}
	}

}
