/*
 * An ImageView that shows a given default bitmap at once and passes a path to an ImageLoadTask,
 * which runs in the background, keeping at most one task per view. Each setAsyncImage call cancels
 * the previous task and clears and drops its viewRef before it starts the new one. setLocalImage
 * and setVideoImage build a FileBitmapLoadTask or ThumbnailLoadTask bound to this view with the
 * requested size.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.Executor;

public class AsyncLoaderImageView extends ImageView {

	/**
	 * Task bound to this view; null until the first setAsyncImage call.
	 */
	protected ImageLoadTask loader = null;
	
	public AsyncLoaderImageView(Context context) {
		this(context, null);
	}
	
	public AsyncLoaderImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AsyncLoaderImageView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Does nothing when no task was ever set; force goes straight to the task's cancel.
	 */
	public void cancelLoading(boolean force) {
		if (loader != null) {
			loader.cancel(force);
		}
	}
	
	public ImageLoadTask getLoader() {
		return loader;
	}
	
	public void setAsyncImage(final ImageLoadTask task,final String path) {
		setAsyncImage(task, path, null);
	}
	
	public void setAsyncImage(final ImageLoadTask task,final String path, final Bitmap defaultImage) {
		setAsyncImage(task, path, defaultImage, null);
	}
	
	public void setAsyncImage(final ImageLoadTask task, final String path, final Bitmap defaultImage, 
			Executor exec) {
		// Any exception in these steps is only printed, so callers never see a failed start.
		try {
			if (loader != null) {
				loader.cancel(true);
				loader.viewRef.clear();
				loader.viewRef = null;
			}

			// A null defaultImage clears the view until the task delivers.
			this.setImageBitmap(defaultImage);
			loader = task;
			if (exec == null) {
				loader.execute(new String[] { path });
			} else {
				loader.executeOnExecutor(exec, new String[] { path });
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setLocalImage(final String path, final int width, final int height) {
		setAsyncImage(new FileBitmapLoadTask(this, width, height), path);
	}

	public void setVideoImage(final String path, final int width, final int height) {
		setAsyncImage(new ThumbnailLoadTask(this, width, height), path);
	} 
}
