/*
 * Base for background bitmap loads: a subclass produces the bitmap in doInBackground, and
 * onPostExecute sets it on the image view if that view is still reachable.
 */
package com.evvalia.tools.manager.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 自定义的异步任务
 * 
 */
public abstract class ImageTask extends AsyncTask<String, Integer, Bitmap> {
    
    /**
     * Weak so that a pending load does not keep the view alive.
     */
    protected WeakReference imageViewRef = null;
    
    public ImageTask(ImageView imageView) {
        imageViewRef = new WeakReference<ImageView>(imageView);
    }
    
    // 异步线程结束，显示Bitmap
    protected void displayBitmap(Bitmap bitmap) {
        if (imageViewRef != null) {
            ImageView imageView = (ImageView) imageViewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
    
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        displayBitmap(bitmap);
    }
    
}
