/*
 * Downloads an image in the background from the first URL passed to execute and shows it in an
 * ImageView on the UI thread, scaled if a size was set.
 */
package com.evvalia.tools.ttools;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class NetworkImageLoader extends AsyncTask<String,Integer,Bitmap> {
	
	/**
	 * Weak, so a pending task does not keep the view alive; if the view is gone when the download
	 * ends, the bitmap is dropped.
	 */
	protected WeakReference<ImageView> mImageViewRef = null;
	protected int mImageWidth = -1;
	protected int mImageHeight = -1;
	
	public NetworkImageLoader(ImageView imageView)
	{
		mImageViewRef = new WeakReference<ImageView>(imageView);
	}
	
	@Override
	protected Bitmap doInBackground(String...params)
	{
		try
		{
			Bitmap bitmap = null;
			if(params.length != 0)
			{
				String url = params[0];
				bitmap = NetworkImageUtils.getNetworkImageBitmap(url);
				if(mImageWidth > 0 && mImageHeight > 0)
				{
					bitmap = Bitmap.createScaledBitmap(bitmap, mImageWidth, mImageHeight, false);
				}
			}
			return bitmap;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Takes effect only if called before doInBackground reads the fields; both values must be
	 * above zero, or the image keeps its downloaded size.
	 */
	public void setImageSize(int width,int height)
	{
		mImageWidth = width;
		mImageHeight = height;
	}
	
	@Override
	protected void onPostExecute(Bitmap result)
	{
		if(null != result)
		{
			ImageView imageView = mImageViewRef.get();
			if(null != imageView)
			{
				imageView.setImageBitmap(result);
			}
		}
	}
}
