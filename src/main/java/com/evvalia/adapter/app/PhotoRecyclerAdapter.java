/*
 * Binds AppPhoto items to RecyclerView cells of a size chosen by the caller, through the
 * ClickableListAdapter hooks. onCreateItemHolder delegates to createHolder, which inflates the
 * cell and sizes its picture view, and onBindViewHolder casts back to AsyncImageHolder and hands
 * the photo path and the same size to the view for loading.
 */
package com.evvalia.adapter.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalia.adapter.app.holder.AsyncImageHolder;
import com.evvalia.holder.ListenerViewHolder;
import com.evvalia.list.ClickableListAdapter;
import com.evvalia.manager.app_file.AppPhoto;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

public class PhotoRecyclerAdapter extends ClickableListAdapter { 

	private int itemWidth = -1;
	private int itemHeight = -1;
	
	public PhotoRecyclerAdapter(Context context, int itemWidth, int itemHeight) {
		super(context);
		
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}
	
	public AsyncImageHolder createHolder(ViewGroup parent, int viewType) {
		View item = LayoutInflater.from(getContext()).inflate(R.layout.mediafile_thumbnail_recylerview_item, parent, false);
		AsyncImageHolder holder = new AsyncImageHolder(item);
		holder.thumbnail = (AsyncLoaderImageView)item.findViewById(R.id.picture);
		// The params inflated from the layout are edited in place rather than replaced, keeping
		// their type and any other settings.
		ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
		params.width = itemWidth;
		params.height = itemHeight;
		return holder;
	}
	
	public void bindHolder(AsyncImageHolder holder, int position) {
		AppPhoto photo = (AppPhoto)getItem(position);
		// The cast assumes every item is an AppPhoto; the width and height passed are the same
		// values the cell was sized with.
		holder.thumbnail.setLocalImage(photo.filePath, itemWidth, itemHeight);
	}

	@Override
	public ListenerViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		bindHolder((AsyncImageHolder)holder, position);
	}
	
	
}
