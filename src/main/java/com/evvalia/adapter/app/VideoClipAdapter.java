/*
 * Binds video clip nodes to rows with a thumbnail and a two-thumb range bar. createView wires each
 * row's ClipRowHolder listeners once. bindView stores the position, loads the thumbnail and sets
 * the bar from the node's begin and end times. Drags flow back through RangeChangeListener into
 * the node and out to rangeListener, and thumbnail taps go to clickListener.
 */
package com.evvalia.adapter.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evvalia.adapter.app.node.VideoClipItemNode;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.ImageLoadTask2;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.tviews.RangeSeekBarDouble;
import com.evvalia.xiangpai.R;

/**
 * 视频微调界面的数据适配器
 * @ClassName VideoClipAdapter
 */
public class VideoClipAdapter extends AbsListViewAdapter {
	
	/**
	 * The row listeners read both fields at event time; while a field is null, its events are
	 * dropped.
	 */
	VideoClickListener clickListener = null;
	ClipRangeListener rangeListener = null;
	
	public VideoClipAdapter(Context context, AbsListView listView) {
		super(context, listView);
	}
	
	/**
	 * A memory cache hit is shown at once; otherwise a 100 by 100 ImageLoadTask2 is handed to the
	 * view with the file path.
	 */
	private void loadThumbnail(AsyncLoaderImageView view, String filePath)
	{
		// check memory cache
		Bitmap bitmap = BitmapCache.getFromMemory(filePath);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			ImageLoadTask2 task = new ImageLoadTask2(view, 100, 100);
			view.setAsyncImage(task, filePath);
		}
	}
	
	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		ClipRowHolder holder = null;
		View rowView = LayoutInflater.from(context).inflate(R.layout.adapter_video_clip_item, parent, false);
		holder = new ClipRowHolder(this);
		holder.thumbnail = (AsyncLoaderImageView)rowView.findViewById(R.id.adapter_video_clip_item_video_thumb_imageview);
		holder.thumbnail.setOnClickListener(holder.clickListener);
		holder.rangeBar = (RangeSeekBarDouble)rowView.findViewById(R.id.adapter_video_clip_item_range_seekbar);
		holder.rangeBar.setOnRangeSeekBarChangeListener(holder.rangeListener);
		holder.rangeBar.setCenterDrawable(new ColorDrawable(0xFFA2C922));
		rowView.setTag(holder);
		
		return rowView;
	}
	
	@Override
	protected void bindView(View convertView, int position) {
		VideoClipItemNode node = (VideoClipItemNode)getItem(position);
		ClipRowHolder holder = (ClipRowHolder)convertView.getTag();
		if (holder != null && node != null) {
			holder.position = position;
			loadThumbnail(holder.thumbnail, node.filePath);
			// Reading begin and end from the node restores ranges dragged earlier, since
			// RangeChangeListener writes them there.
			holder.rangeBar.setNormalizedMinValue(node.beginTime);
			holder.rangeBar.setNormalizedMaxValue(node.endTime);
		}
	}
	
	public void setClickListener(VideoClickListener listener)
	{
		this.clickListener = listener;
	}
	
	public void setRangeListener(ClipRangeListener listener)
	{
		this.rangeListener = listener;
	}
}
