/*
 * Loads a scaled frame from a media file path in the background and returns it, so the inherited
 * onPostExecute can show it on the ImageView if it is still attached.
 */
package com.evvalia.tools.tviews;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evvalia.tools.util.MediaUtils2;

/**
 * 视频图片读取后会显示的Task
 * 继承于ImageLoadTask, 覆盖图片加载操作
 */
public class ThumbnailLoadTask extends ImageLoadTask
{
	public ThumbnailLoadTask(ImageView imageView, int reqWidth, int reqHeight)
	{
		super(imageView, reqWidth, reqHeight);
	}
	
	// load on background
	protected Bitmap loadBitmap(String... params)
	{
		// load video frame thumbnail
		final String mediaFile = params[0];
		// A null path yields null, which is still passed on to showBitmap.
		if(mediaFile == null)
		{
			return null;
		}
		
		// Only reqWidth is passed to the frame scaler; reqHeight is not used by this task.
		Bitmap thumbnail = MediaUtils2.getScaledFrame(mediaFile, reqWidth);
		return thumbnail;
	}
	
	/* 
	 * Always in background
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object[] params)
	{
		return loadBitmap((String[])params);
	}
}
