/*
 * Decodes an image file on a background thread, sized to fit the given bounds, then puts the
 * bitmap into an image view and hides a progress bar. doInBackground hands the path to
 * decodeImage, and onPostExecute on the UI thread hands the result to showBitmap. The views are
 * held weakly, so either may be gone by then, and a missing view is skipped.
 */
package com.evvalia.tools.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evvalia.tools.util.BitmapUtils;

import java.lang.ref.WeakReference;

/**
 * 加载图片内容
 *
 */
class ImageDecodeTask extends AsyncTask<String, Integer, Bitmap> {

	/**
	 * Held weakly so that a running decode does not keep a closed page's views alive; each get may
	 * return null.
	 */
	private WeakReference imageViewRef = null;
	private WeakReference progressBarRef = null;
	private int width = 0;
	private int height = 0;
	
	public ImageDecodeTask(ImageView imageView, ProgressBar progressBar, int width, int height) {
		imageViewRef = new WeakReference<ImageView>(imageView);
		progressBarRef = new WeakReference<ProgressBar>(progressBar);
		this.width = width;
		this.height = height;
	}
	
	@SuppressLint("NewApi")
    protected Bitmap decodeImage(String... path) {
	    Bitmap bitmap = null;
        try {
            String filePath = path[0];
            if (filePath == null) {
                return bitmap;
            }

            int maxWidth = width;
            int maxHeight = height;

            // Puts the larger side in maxWidth: for width 1080 and height 1920, maxWidth becomes
            // 1920 and maxHeight becomes 1080.
            if (maxWidth < maxHeight) {
                // 可以直接翻转宽高
                maxHeight = width;
                maxWidth = height;
            }

            double ratio = BitmapUtils.getAspectRatio(filePath);
            // A ratio above 1.0 passes the larger side first; otherwise the two sides are passed
            // swapped.
            if (ratio > 1.0) {
                bitmap = BitmapUtils.decodeFileFit(filePath, maxWidth, maxHeight);
            } else {
                bitmap = BitmapUtils.decodeFileFit(filePath, maxHeight, maxWidth);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
	}
	
	protected void showBitmap(Bitmap bitmap) {
	    super.onPostExecute(bitmap);
        ImageView imageView = (ImageView)imageViewRef.get();
        if (imageView != null) {
            synchronized (imageView) {
                imageView.setImageBitmap(bitmap);
            }
        }

        ProgressBar progressBar = (ProgressBar)progressBarRef.get();
        if (progressBar != null) {
            synchronized (progressBar) {
                progressBar.setVisibility(View.GONE);
            }
        }
	}

    @SuppressLint("NewApi")
    @Override
    protected Bitmap doInBackground(String... params) {
        return decodeImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
}
