/*
 * Decodes an image file path in the background and returns the bitmap, which the inherited
 * onPostExecute then shows on the ImageView if it is still attached.
 */
package com.evvalia.tools.tviews;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evvalia.tools.util.BitmapUtils;

/**
 * 文件图片读取后会显示的Task
 * 继承于ImageLoadTask, 覆盖图片加载操作
 */
public class FileBitmapLoadTask extends ImageLoadTask
{
	public FileBitmapLoadTask(ImageView imageView, int reqWidth, int reqHeight)
	{
		super(imageView, reqWidth, reqHeight);
	}
	
	// load in background
	protected Bitmap loadBitmap(String... params)
	{
		final String imageFile = params[0];
		// A null path yields null, which onPostExecute still passes on to showBitmap.
		if(imageFile == null)
		{
			return null;
		}
		Bitmap bitmap = null;
		// The scaled decode is used only when both bounds are positive; a width or height of 0 or
		// -1 falls back to a full-size decode.
		if(reqWidth > 0 && reqHeight > 0)
		{
			bitmap = BitmapUtils.decodeFileFit(imageFile, reqWidth, reqHeight);
		}
		else
		{
			bitmap = BitmapUtils.decodeFile(imageFile);
		}
		return bitmap;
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
