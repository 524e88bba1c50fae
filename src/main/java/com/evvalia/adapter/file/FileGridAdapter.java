/*
 * Fills a grid of device video files with square cells, three to a row, sized from the screen
 * width. createView inflates each cell and stores a VideoItemHolder as its tag. bindView fills the
 * holder from the SelectableFileItem and hands it to a VideoThumbnailCache to load the thumbnail.
 * The selection methods change the model flags and then patch only the children on screen through
 * their tags. Off-screen cells pick up the new state the next time bindView runs. pauseLoading and
 * resumeLoading stop and restart the thumbnail worker.
 */
package com.evvalia.adapter.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.adapter.file.cache.VideoThumbnailCache;
import com.evvalia.adapter.file.holder.VideoItemHolder;
import com.evvalia.adapter.file.model.SelectableFileItem;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.util.StorageTools;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileGridAdapter extends AbsListViewAdapter {
	/**
	 * One thumbnail worker per adapter, decoding images to the cell width.
	 */
	private VideoThumbnailCache cache = null;
	private boolean selectionMode = false;
	private int itemWidth = -1;
	private int itemHeight = -1;
	
	/**
	 * pathname becomes the cache's local thumbnail directory; on a 1080-pixel-wide screen each
	 * cell is 360 by 360.
	 */
	public FileGridAdapter(Context context, AbsListView view, String pathname) {
		super(context, view);
		
		// three square items per row
		itemWidth = context.getResources().getDisplayMetrics().widthPixels/3;
		itemHeight = itemWidth;
		this.cache = new VideoThumbnailCache(pathname, itemWidth, itemHeight);
	}
	
	@Override
	protected View createView(int position, View convertView,
			ViewGroup parent) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.file_video_item, parent, false);
		VideoItemHolder holder = new VideoItemHolder();
		
		holder.thumb = (ImageView)view.findViewById(R.id.thumb);
		// The thumbnail view is forced to the square cell size computed in the constructor.
		RelativeLayout.LayoutParams layoutParams = 
				new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		holder.thumb.setLayoutParams(layoutParams);
		
		holder.checkedIcon = (ImageView)view.findViewById(R.id.checked);
		holder.uncheckedIcon = (ImageView)view.findViewById(R.id.unchecked);
		holder.name = (TextView)view.findViewById(R.id.name);
		holder.size = (TextView)view.findViewById(R.id.size);
		holder.playIcon = (ImageView)view.findViewById(R.id.play);

		// The holder is kept as the tag so bindView and the selection methods can reach the child
		// views without looking them up again.
		view.setTag(holder);
		return view;
	}
	
	/**
	 * The item is expected to be on screen: its child index is position minus the first visible
	 * position, so position 12 with 9 first visible gives child 3.
	 */
	public void setItemSelected(int position, boolean selected) {
		SelectableFileItem item = (SelectableFileItem) getItem(position);
		item.selected = selected;
		int first = listView.getFirstVisiblePosition();
		int index = position - first;
		View view = listView.getChildAt(index);
		VideoItemHolder holder = (VideoItemHolder) view.getTag();
		holder.checkedIcon.setSelected(selected);
	}
	
	@Override
	protected void bindView(View view, int position) {
		SelectableFileItem fileItem = (SelectableFileItem) getItem(position);
		VideoItemHolder holder = (VideoItemHolder) view.getTag();
		
		// Skip views that have no holder and positions that have no item.
		if (holder == null || fileItem == null)
			return;
		
		// Only the icon for the current mode is shown and given the item's selected state; the
		// hidden one is left as it was.
		if (selectionMode) {
			holder.checkedIcon.setVisibility(View.VISIBLE);
			holder.checkedIcon.setSelected(fileItem.selected);
			holder.uncheckedIcon.setVisibility(View.GONE);
		} else {
			holder.uncheckedIcon.setVisibility(View.VISIBLE);
			holder.uncheckedIcon.setSelected(fileItem.selected);
			holder.checkedIcon.setVisibility(View.GONE);
		}
		
		holder.name.setText(fileItem.file.fileShowName);
		String size = StorageTools.formatSize(fileItem.file.fileSize);
		holder.size.setText(size);
		// The play icon shows only for items that have an associated video.
		if (fileItem.video != null)
			holder.playIcon.setVisibility(View.VISIBLE);
		else
			holder.playIcon.setVisibility(View.GONE);
		
		// The item is set before enqueueing so the cache reads the current binding and can tell if
		// the holder is rebound while a download runs.
		holder.item = fileItem;
		cache.enqueuePrimary(holder);
	}
	
	/**
	 * Acts only on a real change; only the visible children's icons are swapped here.
	 */
	public void setSelectionMode(boolean enabled) {
		if (selectionMode != enabled) {
			selectionMode = enabled;
			
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();
			int unchecked = enabled ? View.GONE : View.VISIBLE;
			int checked = enabled ? View.VISIBLE : View.GONE;
			
			for (int i = first; i <= last; i++) {
				View view = listView.getChildAt(i - first);
				VideoItemHolder holder = (VideoItemHolder) view.getTag();
				holder.uncheckedIcon.setVisibility(unchecked);
				holder.checkedIcon.setVisibility(checked);
			}
		}
	}
	
	public boolean isSelectionMode() {
		return selectionMode;
	}
	
	/**
	 * Returns a new list of the flagged items in adapter order; it is empty if none are selected.
	 */
	public List getSelectedItems() {
		List selected = new ArrayList();
		for (SelectableFileItem item : (List<SelectableFileItem>) items) {
			if (item.selected == true)
				selected.add(item);
		}
		
		return selected;
	}

	/**
	 * Every model flag is set first, then only the visible checked icons are updated.
	 */
	public void selectAll(boolean selected) {
		SelectableFileItem item;
		for (Iterator iter = items.iterator();iter.hasNext();) {
			item = (SelectableFileItem)iter.next();
			item.selected = selected;
		}
		
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		for (int i = first; i <= last; i++) {
			View view = listView.getChildAt(i - first);
			VideoItemHolder holder = (VideoItemHolder) view.getTag();
			holder.checkedIcon.setSelected(selected);
		}
	}

	/**
	 * Delegates to the cache's stopAndJoin; resumeLoading is the counterpart and calls
	 * startPending.
	 */
	public void pauseLoading() {
		cache.stopAndJoin();
	}
	
	public void resumeLoading() {
		cache.startPending();
	}
}
