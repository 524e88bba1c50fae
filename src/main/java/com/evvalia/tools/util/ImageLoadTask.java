/*
 * Loads a bitmap on an AsyncTask background thread from the first String parameter via
 * BitmapResourceLoader.load, optionally scales it, and sets it on the ImageView on the UI thread.
 * The view is held through a weak reference, so a pending task does not keep the view alive;
 * setTargetSize must be called before execute for the size to take effect.
 */
package com.evvalia.tools.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class ImageLoadTask extends AsyncTask {

	protected WeakReference imageViewRef = null;
	protected int requestWidth = -1;
	protected int requestHeight = -1;
	
	public ImageLoadTask(ImageView imageView) {
		this.imageViewRef = new WeakReference(imageView);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadBitmap(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap)result);
	}

	protected Bitmap loadBitmap(String... params) {
		try {
			if(0 < params.length) {
				Bitmap bitmap = BitmapResourceLoader.load(params[0]);
				// Scaling happens only when both sizes are positive, so the -1 defaults leave the
				// bitmap unscaled; any failure returns null, which showBitmap ignores.
				if (requestWidth > 0 && requestHeight > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, requestWidth, requestHeight, false);
				}
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public void setTargetSize(int width, int height) {
		this.requestWidth = width;
		this.requestHeight = height;
	}
	
	protected void showBitmap(Bitmap bitmap) {
		if( bitmap != null) {
			ImageView imageView = (ImageView)imageViewRef.get();
			if(imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
