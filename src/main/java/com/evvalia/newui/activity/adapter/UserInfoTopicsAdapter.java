/*
 * Lists Blog posts as rows with a thumbnail, like count, comment count and formatted time. The
 * constructor fixes one thumbnail size from the screen width. createViewAtPosition applies that
 * size to each row's image view and caches the child views in a Holder tag. setupViewAtPosition
 * first clears the holder's earlier loads. It then shows a memory-cached bitmap at once or, on a
 * miss, starts a NetworkImageCacheLoader that it records in the holder's task list.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.TimeFormat;
import com.evvalia.xiangpai.R;

public class UserInfoTopicsAdapter extends ImageCacheAdapter<Blog> {

	private class Holder extends ImageCacheBaseHolder {
		public ImageView contentImageView;
		public TextView titleTextView;
		public TextView praiseTextView;
		public TextView messageTextView;
		public TextView timeTextView;
	
	}
	
	/**
	 * Thumbnail size in pixels, fixed once in the constructor and shared by the layout params and
	 * by every loader.
	 */
	private int mImageWidth;
	private int mImageHeight;
	
	public UserInfoTopicsAdapter(Context context, AbsListView absListView) {
		super(context, absListView);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Half the screen width, with a 16:9 height. For example, a 1080-pixel screen gives 540
		// wide and 540*9/16 = 303.75, which integer division cuts to 303.
		mImageWidth = dm.widthPixels / 2;
		mImageHeight = mImageWidth * 9 / 16;
		
	}

	@Override
	protected View createViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		View parentView = LayoutInflater.from(mContext).
				inflate(R.layout.adapter_user_info_topics_adapter, parent, false);
		Holder holder = new Holder();
		holder.contentImageView = 
				(ImageView) parentView.findViewById(R.id.adapter_user_info_topics_content_imageview);
		// Every row's image view gets the same fixed size that is later passed to the loader.
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
		holder.contentImageView.setLayoutParams(layoutParams);
		
		holder.titleTextView = (TextView) parentView.findViewById(R.id.adapter_user_info_topics_title_textview);
		holder.praiseTextView = (TextView) parentView.findViewById(R.id.adapter_user_info_topics_praise_textview);
		holder.messageTextView = (TextView) parentView.findViewById(R.id.adapter_user_info_topics_message_textview);
		holder.timeTextView = (TextView) parentView.findViewById(R.id.adapter_user_info_topics_time_textview);
		
		parentView.setTag(holder);
		return parentView;
	}

	@Override
	protected void setupViewAtPosition(View convertView, int position) {
		Holder holder = (Holder) convertView.getTag();
		Blog blog= getItem(position);
		
		// Runs before the new image is set, so tasks the holder started for the row's previous
		// position are handed to the base class first.
		clearHolderAsync(holder);
		
		Bitmap bm = GlobalImageMemoryCache.getMemoryCache(blog.mediaThumbUrl);
		// Setting the cached bitmap even when it is null blanks the recycled row's old image until
		// the loader delivers.
		holder.contentImageView.setImageBitmap(bm);
		
		if(bm == null) {
			// The loader is added to taskList so that the next clearHolderAsync on this holder can
			// reach it.
			NetworkImageCacheLoader task = 
					new NetworkImageCacheLoader(holder.contentImageView, position, mImageWidth, mImageHeight);
			holder.taskList.add(task);
			task.execute(blog.mediaThumbUrl);
		}

		// The title view is hidden on every row; only the counts and the time are shown.
		holder.titleTextView.setVisibility(View.GONE);
		// The empty-string concatenation makes a String, which keeps an int count from selecting
		// setText's resource-id overload.
		holder.praiseTextView.setText("" + blog.likeCount);
		holder.messageTextView.setText("" + blog.commentCount);
		holder.timeTextView.setText(TimeFormat.getTimeString(mContext, blog.dateLong));
	}

	
}
