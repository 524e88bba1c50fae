/*
 * Loads one image by path on a background thread and shows it in an ImageView only if that view
 * still carries the tag given at construction. A lookup tries the adapter's memory cache, then its
 * disk cache. On a miss it either downloads the path as a URL into the cache file, when the
 * adapter has a cache directory, or loads it through BitmapResourceLoader, and a newly obtained
 * bitmap is stored in the memory cache under the path. The view is held weakly so that a pending
 * task does not keep it alive.
 */
package com.evvalia.tools.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evvalia.tools.util.BitmapResourceLoader;
import com.evvalia.tools.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadTask extends AsyncTask {
   
	private WeakReference viewRef = null;
	private int expectedTag = -1;
	private ImageCacheAdapter adapter = null;
	
	
	public ImageLoadTask(ImageView imgv, int tag, ImageCacheAdapter adapter) {
		viewRef = new WeakReference(imgv);
		expectedTag = tag;
		this.adapter = adapter;
	}
	
	/**
	 * params[0] is both the path and the cache key; a BitmapValue holding null, such as one from
	 * an unreadable disk file, counts as a miss.
	 */
	protected Bitmap loadBitmap(String... params) {
		
	    String path = params[0];
	    
    	Bitmap bitmap = null;
    	
		BitmapValue bv = (BitmapValue) adapter.getValue(path);
		
		
		if (bv == null) {
			bv = adapter.loadBitmapFromDisk(path);
		}
		
		if (bv != null) {
			bitmap = bv.getBitmap();
		}
		
		if (bitmap == null) {
			if (adapter.hasCacheDir()) {
				HttpURLConnection connection = null;
		    	InputStream inputStream = null;
		    	OutputStream outputStream = null;
				File cachefile = adapter.getCacheFile(path);
				boolean complete = false;
		    	try {
		    		// Only spaces are encoded, so every other character must already be valid in a
		    		// URL.
		    		String rawStr = path.replace(" ", "%20");
		            URL url = new URL(rawStr);

		            connection = (HttpURLConnection) url.openConnection();
		            connection.setDoInput(true);
		            connection.setDoOutput(false);
		            connection.setConnectTimeout(20000);
		            connection.setReadTimeout(20000);

		            inputStream = connection.getInputStream();
		            outputStream = new FileOutputStream(cachefile);
		            
		            byte[] buffer = new byte[1024];
		            int len = 0;
		            long progress = 0;
		            // getContentLength returns -1 when the length is unknown, which makes the
		            // percentages negative; with a known length of 4096, 1024 bytes read give 25.
		            long max = connection.getContentLength();
		            
		            // Cancelling stops the copy, and the partial file is removed below.
		            while (!isCancelled() && (len = inputStream.read(buffer)) != -1) {
		            	if (outputStream != null) {
		            		outputStream.write(buffer, 0, len);
		            	}
		            	
		            	progress += len;
		            	int percent = (int) (100.0 * progress / max);
		            	publishProgress(new Integer[]{percent});
		            }
		            // An exception thrown before this line leaves complete false, so the file is
		            // deleted below in that case too.
		            complete = !isCancelled();
		            
		            
		    	} catch (Exception e) {
		            e.printStackTrace();
		        } finally
		        {
		            try
		            {
		                if (connection != null)
		                    connection.disconnect();

		                if (inputStream != null)
		                	inputStream.close();

		                if (outputStream != null)
		                	outputStream.close();
		            }
		            catch (Exception ex)
		            {
		                ex.printStackTrace();
		            }
		        }
		    	
		    	// A file written by a cancelled or failed download is removed before decoding.
		    	if (!complete && outputStream != null && cachefile != null) {
		    		cachefile.delete();
		    	}
		    	// If decoding fails, bitmap stays null and nothing is cached.
		    	if (cachefile != null && cachefile.exists()) {
					bitmap = BitmapUtils.decodeFile(cachefile.getAbsolutePath());		
				}
			} else {
				try {
					bitmap = BitmapResourceLoader.load(path);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// A bitmap found in memory or on disk never reaches this block, so only downloaded or
			// resource-loaded bitmaps go into the memory cache.
			if (bitmap != null) {
				adapter.putValue(path, new BitmapValue(bitmap));
			}
		}

		return bitmap;
	}

	
	protected void showBitmap(Bitmap bitmap) {
		if (bitmap == null) {	//保持当前状态
			return;
		}
		
		ImageView v = (ImageView) viewRef.get();
		
		if (v != null) {
			final Object tagobj = v.getTag();
			// The tag must be null or an Integer, or the cast throws; a null tag is read as -1.
			Integer tag = tagobj == null ? -1 : (Integer) tagobj;
			
			if (tag.intValue() == expectedTag) {	//避免复用时加载错误
				v.setImageBitmap(bitmap);
			}
		}
	}
	
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadBitmap((String[]) params);
	}

	/**
	 * Runs on the main thread, which is why the ImageView is touched only here.
	 */
	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}
}
