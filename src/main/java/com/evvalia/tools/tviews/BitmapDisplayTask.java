/*
 * An abstract ImageLoadTask that, once the background work finishes, casts the result to a Bitmap
 * and sets it on the ImageView still held by the weak reference.
 */
package com.evvalia.tools.tviews;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 显示bitmap的Task
 */
public abstract class BitmapDisplayTask extends ImageLoadTask
{
	public BitmapDisplayTask(ImageView imageView,  int reqWidth, int reqHeight)
	{
		super(imageView, reqWidth, reqHeight);
	}
	
	/**
	 * 把bitmap显示到定义的ImageView上
	 */
	@Override
	protected void showBitmap(Bitmap bitmap)
	{
		// viewRef is null after detach, so a detached task shows nothing.
		if(viewRef != null)
		{
			ImageView imageView = (ImageView)viewRef.get();
			if(imageView != null)
			{
				imageView.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * 当Task执行完毕后更新显示bitmap
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object bitmap)
	{
		showBitmap((Bitmap)bitmap);
	}
}
