package com.evvalia.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.tviews.BitmapDisplayTask;
import com.evvalia.tools.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a bitmap for a URL from the disk cache, downloading it into the cache first when no cache
 * file exists, and shows it in the image view.
 */
public class DownloadBitmapTask extends BitmapDisplayTask {

	public DownloadBitmapTask(ImageView imgv, int reqWidth, int reqHeight) {
		super(imgv, reqWidth, reqHeight);
	}

	protected Bitmap loadBitmap(String... uri) {
		Bitmap bmp = null;
		HttpURLConnection urlc = null;
		InputStream is = null;
		OutputStream os = null;
		boolean done = false;
		if (uri[0] != null) {
			// 1, Load the disk cache, sampled to the requested width.
			bmp = BitmapCache.loadFromDiskSampled(uri[0], reqWidth);
			if (bmp == null) {
				File bmpfile = BitmapCache.getCacheFile(uri[0]);
				if (bmpfile == null || !bmpfile.exists()) {
					// 2, If not have formal cache, we have to download from network.
					File tempfile = new File(bmpfile.getParent(), bmpfile.getName() + ".tmp");
					try {
						// Spaces are escaped by hand because URL does not encode them, and a raw
						// space in the request path would be rejected.
						urlc = (HttpURLConnection) new URL(uri[0].replace(" ", "%20")).openConnection();
						urlc.setDoInput(true);
						urlc.setDoOutput(false);
						urlc.setConnectTimeout(20000);
						urlc.setReadTimeout(20000);
						is = urlc.getInputStream();
						if (tempfile != null) {
							os = new FileOutputStream(tempfile);
						}
						byte[] buffer = new byte[1024];
						int r = -1;
						int percent = 0;
						long current = 0;
						// getContentLength returns -1 when the server sends no length, which makes
						// the percentage below negative.
						long total = urlc.getContentLength();
						// Cancellation is checked before each read so that a cancelled task stops
						// pulling bytes; it then skips the rename below.
						while (!isCancelled() && (r = is.read(buffer)) != -1) {
							if (os != null) {
								os.write(buffer, 0, r);
							}
							current += r;
							// Example: 512 of 2048 bytes read gives 25.
							percent = (int) (100.0 * current / total);
							publishProgress(new Integer[] { percent });
						}
						done = true;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (urlc != null) {
								urlc.disconnect();
							}
							if (is != null) {
								is.close();
							}
							if (os != null) {
								os.close();
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					// The rename runs only when the download completed without an exception, so a
					// truncated temp file never becomes the cache file.
					if (done && !isCancelled()) {
						tempfile.renameTo(bmpfile);
					}

					// 3, If the download produced a cache file, decode it and store it in memory and disk cache.
					if (bmpfile != null && bmpfile.exists()) {
						if (reqWidth > 0 && reqHeight > 0) {
							bmp = BitmapUtils.decodeFileToWidth(bmpfile.getAbsolutePath(), reqWidth);
						} else {
							bmp = BitmapUtils.decodeFile(bmpfile.getAbsolutePath());
						}
						// Stores the decoded bitmap in memory, and on disk only when no file
						// exists yet; here the file already exists, so only memory changes.
						BitmapCache.put(uri[0], bmp);
					}
				} else {
					// The cache file exists; decode it again and report its path if it cannot be loaded.
					if (reqWidth > 0 && reqHeight > 0) {
						bmp = BitmapUtils.decodeFileToWidth(bmpfile.getAbsolutePath(), reqWidth);
					} else {
						bmp = BitmapUtils.decodeFile(bmpfile.getAbsolutePath());
					}
					if (bmp == null) {
						// The returned result is ignored; the call deletes the undecodable cache
						// file.
						AppFileManager.getInstance().deleteFile(bmpfile.getAbsolutePath());
					}
				}
			}
		}
		return bmp;
	}

	@Override
	protected void showBitmap(Bitmap bmp) {
		super.showBitmap(bmp);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The params are the URL strings; only the first is used.
		return loadBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

}
