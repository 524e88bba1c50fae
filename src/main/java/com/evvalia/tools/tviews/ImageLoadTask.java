/*
 * Abstract AsyncTask base for loading a bitmap off the main thread and showing it in an ImageView
 * held only through a weak reference, so a pending task does not keep the view alive. Subclasses
 * supply doInBackground; onPostExecute casts the result to Bitmap and shows it if the view is
 * still reachable.
 */
package com.evvalia.tools.tviews;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 在AsyncTask的基础上增加图像加载
 */
public abstract class ImageLoadTask extends AsyncTask
{
	/**
	 * Null after detach; both showBitmap implementations check for that.
	 */
	protected WeakReference viewRef = null;  //引用到需要显示图片的组件, 目前只支持ImageView
	/**
	 * -1 by default, meaning no size limit was given; each subclass decides how to use it.
	 */
	protected int reqWidth = -1;   // 图片最大宽度(显示时图片大小不能超过这个值)
	protected int reqHeight = -1;  // 图片最大高度
	
	public ImageLoadTask(ImageView imageView)
	{
		super();
		this.viewRef = new WeakReference(imageView);
	}
	
	public ImageLoadTask(ImageView imageView, int reqWidth, int reqHeight)
	{
		super();
		this.viewRef = new WeakReference(imageView);
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
	}
	
	/**
	 * 分离相关的View
	 */
	public void detach()
	{
		// The reference is cleared and dropped first, so even if the result still arrives,
		// showBitmap finds no view.
		this.viewRef.clear();
		this.viewRef = null;
		// cancel(false) lets running background work finish, but AsyncTask then calls onCancelled
		// instead of onPostExecute.
		this.cancel(false);
	}
	
	/**
	 * 把bitmap显示到定义的ImageView上
	 * @param bitmap
	 */
	protected void showBitmap(Bitmap bitmap) 
	{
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
