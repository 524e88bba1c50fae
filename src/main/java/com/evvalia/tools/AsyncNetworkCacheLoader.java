/*
 * Loads a bitmap for a URL in the background, preferring a copy on disk and otherwise downloading
 * into the cache file that GlobalImageMemoryCache names for that URL. When both the width and
 * height fields are positive the decode is scaled to them; otherwise the full image is decoded.
 * Download progress is published as a percentage while bytes arrive, and the finished bitmap is
 * returned for the superclass to deliver.
 */
package com.evvalia.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.tviews.AsyncLoaderImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncNetworkCacheLoader extends AsyncLoaderImageView.NetworkImageLoader{

	public AsyncNetworkCacheLoader(ImageView imageView, int width, int height) {
		super(imageView, width, height);
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		String url = params[0];
		Bitmap bitmap = null;
		if(url != null) {
			// Reads only the disk copy; the memory cache is not consulted here.
			bitmap = GlobalImageMemoryCache.getFileCache(url, mWidth, mHeight);
			if(bitmap == null) {
				HttpURLConnection conn = null;
				InputStream inputStream = null;
				OutputStream outputStream = null;
				File saveFile = GlobalImageMemoryCache.getCacheFile(url);
				// Normally reached only when the file exists but the first decode returned null;
				// an undecodable file is deleted so the next call downloads it again.
				if (saveFile != null && saveFile.exists()) {
					if (mWidth > 0 && mHeight > 0) {
						bitmap = BitmapTools.decodeSmallBitmapFromFile(saveFile.getAbsolutePath(), mWidth, mHeight);
					} else {
						bitmap = BitmapTools.decodeFile(saveFile.getAbsolutePath());
					}
					if (bitmap == null) {
						AppFileManager.getInstance().deleteAppFile(saveFile.getAbsolutePath());
					}
					return bitmap;
				}
				
				try {
					URL url1 = null;
					try {
						// Spaces are escaped, so "a b.jpg" becomes "a%20b.jpg"; a malformed URL
						// ends the load with null.
						url1 = new URL(url.replace(" ", "%20"));
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
					conn = (HttpURLConnection) url1.openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(false);
					conn.setConnectTimeout(20 * 1000);
					conn.setReadTimeout(20 * 1000);
					inputStream = conn.getInputStream();
					if (saveFile != null) {
						outputStream = new FileOutputStream(saveFile);
					}
					byte[] buffer = new byte[1024];
					int readLegnth = 0;
					long totalLength = conn.getContentLength();
					long readTotalLength = 0;
					int progress = 0;
					while ((readLegnth = inputStream.read(buffer)) != -1) {
						if (outputStream != null) {
							outputStream.write(buffer, 0, readLegnth);
						}
						readTotalLength += readLegnth;
						// For example, after 512 of 2048 bytes this publishes 25.
						progress = (int) (100.0 * readTotalLength / totalLength);
						this.publishProgress(progress);
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (saveFile != null && saveFile.exists()) {
						AppFileManager.getInstance().deleteAppFile(saveFile.getAbsolutePath());
					}

				} finally {
					try {
						if (conn != null) {
							conn.disconnect();
						}
						if (inputStream != null) {
							inputStream.close();
						}
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				// A failed download deletes its partial file, so only a complete file is decoded
				// and cached here.
				if (saveFile != null && saveFile.exists()) {
					if (mWidth > 0 && mHeight > 0) {
						bitmap = BitmapTools.decodeSmallBitmapFromFile(saveFile.getAbsolutePath(), mWidth, mHeight);
					} else {
						bitmap = BitmapTools.decodeFile(saveFile.getAbsolutePath());
					}
					// addFileCache does not rewrite an existing file, so this mainly places the
					// bitmap in the memory cache.
					GlobalImageMemoryCache.addCache(url, bitmap);
				}
			}
			
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
	}
}
