/*
 * Lists video clips as rows, each with a thumbnail and a double range seek bar for a begin and an
 * end time, and writes changes back into the items. Thumbnails come from the global memory cache
 * when present. Otherwise LocalVideoThumbAsyncLoader checks the file cache, builds a thumbnail
 * through MediaTools and caches the result. Each row's Holder owns the seek and click listeners
 * and the position they act on, and setupViewAtPosition sets that position before it pushes the
 * item's times into the seek bar. Seek changes update the item and then notify
 * OnVideoTimeChangedListener, while thumbnail taps notify OnVideoThumbClickListener.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.evvalia.newui.activity.adapter.node.VideoClipItemNode;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.ttools.MediaTools;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.tviews.RangeSeekBar;
import com.evvalia.tools.tviews.RangeSeekBarDouble;
import com.evvalia.xiangpai.R;

public class VideoClipAdapter extends TBaseLVAdapter<VideoClipItemNode> {

	/**
	 * Loads a thumbnail for a local video file path in the background, trying the file cache
	 * before decoding the video.
	 */
	public static class LocalVideoThumbAsyncLoader extends AsyncLoaderImageView.ImageAsyncLoader {

		private int mWidth = -1;
		private int mHeight = -1;

		public LocalVideoThumbAsyncLoader(ImageView imageView,
				int width, int height) {
			super(imageView);
			mWidth = width;
			mHeight = height;
		}


		@Override
		protected Bitmap doInBackground(String... params) {
			String path = params[0];
			// A null path yields a null bitmap with no cache lookup.
			if (path == null) {
				return null;
			}

			// The file cache is asked for the requested size first, and the video is decoded only
			// on a miss.
			Bitmap bm = GlobalImageMemoryCache.getFileCache(path, mWidth, mHeight);
			if (bm != null) {
				return bm;
			}

			// A positive width and height choose the sized MediaTools call. Otherwise the unsized
			// call is used, for example with the default -1 values.
			if (mWidth > 0 && mHeight > 0) {
				bm = MediaTools.getVideoThumb(path, mWidth, mHeight);
			} else {
				bm = MediaTools.getVideoThumbnail(path);
			}

			// Only non-null results are cached, so a failed decode is tried again on the next bind
			// of that path.
			if (bm != null) {
				GlobalImageMemoryCache.addCache(path, bm);
			}

			return bm;
		}
	}
	
	
	private class Holder {
		public AsyncLoaderImageView videoThumbImageView;
		public RangeSeekBarDouble seekBar;
		/**
		 * -1 until bound; both listeners ignore events while it is negative.
		 */
		public int position = -1;
		
		public RangeSeekBar.OnRangeSeekBarChangeListener<Double> seekListener = new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
			
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> seekBar, 
					Double minValue, Double maxValue) {
				if(position >= 0) {
					// Writes the bar's values straight into the item, so the adapter data matches
					// the bar before the outer listener runs. getItem is resolved again for each
					// write using the holder's current position.
					getItem(position).beginTime = minValue;
					getItem(position).endTime = maxValue;
					if(mOnVideoTimeChangedListener != null) {
						mOnVideoTimeChangedListener.onVideoTimeChanged(position, 
								minValue.floatValue(), maxValue.floatValue());
					}
				}
			}
		};
		
		public View.OnClickListener thumbClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(position >= 0) {
					if(mOnVideoThumbClickListener != null) {
						mOnVideoThumbClickListener.onVideoThumbClick(position);
					}
				}
			}
		};
	}
	
	/**
	 * Both listeners may stay null; each is checked before it is called.
	 */
	private OnVideoThumbClickListener mOnVideoThumbClickListener = null;
	private OnVideoTimeChangedListener mOnVideoTimeChangedListener = null;
	
	public VideoClipAdapter(Context context, AbsListView absListView) {
		super(context, absListView);
	}

	@Override
	protected View createViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		View parentView =
				LayoutInflater.from(mContext).inflate(R.layout.adapter_video_clip_item, parent, false);
		
		Holder holder = new Holder();
		holder.videoThumbImageView = 
				(AsyncLoaderImageView) parentView.findViewById(R.id.adapter_video_clip_item_video_thumb_imageview);
		// The listeners are attached once per inflated row and then read holder.position, so
		// binding only needs to update that field.
		holder.videoThumbImageView.setOnClickListener(holder.thumbClickListener);
		holder.seekBar = (RangeSeekBarDouble) parentView.findViewById(R.id.adapter_video_clip_item_range_seekbar);
		holder.seekBar.setOnRangeSeekBarChangeListener(holder.seekListener);
		holder.seekBar.setCenterDrawable(new ColorDrawable(-6108894));
		
		parentView.setTag(holder);
		return parentView;
	}

	@Override
	protected void setupViewAtPosition(View convertView, int position) {
		VideoClipItemNode item = getItem(position);
		Holder holder = (Holder) convertView.getTag();
		
		// Returns without binding when the row has no holder or the item is null, which leaves the
		// row's previous content in place.
		if(holder == null || item == null)
			return;
				
		// Set before the seek bar values, so any change callback fired during these calls targets
		// this item and not the row's previous one.
		holder.position = position;
		setLocalVideoThumb(holder.videoThumbImageView, item.filePath);
		holder.seekBar.setNormalizedMinValue(item.beginTime);
		holder.seekBar.setNormalizedMaxValue(item.endTime);
	}
	
	public void setOnVideoThumbClickListener(OnVideoThumbClickListener l) {
		mOnVideoThumbClickListener = l;
	}
	
	public void setOnVideoTimeChangedListener(OnVideoTimeChangedListener l) {
		mOnVideoTimeChangedListener = l;
	}
	
	private void setLocalVideoThumb(AsyncLoaderImageView imageView, String path) {	
		Bitmap bm = GlobalImageMemoryCache.getMemoryCache(path);
		if(bm != null) {
			imageView.setImageBitmap(bm);
		} else {
			// On a memory-cache miss, the loader runs at 100 by 100 pixels, which takes the sized
			// MediaTools path because both sides are positive.
			imageView.setAsyncImage(
				new VideoClipAdapter.LocalVideoThumbAsyncLoader(imageView, 100, 100), path);
		}
	}
	
	
	public static interface OnVideoThumbClickListener {
		void onVideoThumbClick(int position);
	}
	
	public static interface OnVideoTimeChangedListener {
		void onVideoTimeChanged(int position, float beginTime, float endTime);
	}
}
