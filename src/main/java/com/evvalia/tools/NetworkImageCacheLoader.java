/*
 * Fetches an image by URL on an AsyncTask background thread. It checks GlobalImageMemoryCache
 * first, then a disk copy named from the URL's MD5 hash, and only then downloads over
 * HttpURLConnection into that disk file and decodes it. Progress percentages go on the UI thread
 * to an optional ProgressBar and listener. When the task finishes, the bar is hidden, the bitmap
 * (or null) is put into the ImageView and the listener is told. The views are held weakly, so the
 * task does not keep them from being collected. setImageSize must be called before execute for
 * decoding to be downscaled.
 */
package com.evvalia.tools;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.MD5Utils;
import com.evvalia.tools.ttools.StringTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkImageCacheLoader extends AsyncTask<String, Integer, Bitmap> {
	protected String mCachePath = null;
	protected WeakReference<ImageView> mImageViewRef = null;
	protected WeakReference<ProgressBar> mProgressBarRef = null;
	/**
	 * A width or height of -1 or any non-positive value means no target size, so the whole file is
	 * decoded at full size.
	 */
	protected int mImageWidth = -1;
	protected int mImageHeight = -1;
	private OnProgressUpdateListener mOnProgressUpdateListener = null;
	
	
	/**
	 * Passes null views; WeakReference.get() on them returns null, so results reach only the
	 * listener.
	 */
	public NetworkImageCacheLoader() {
		this(null, null);
	}

	public NetworkImageCacheLoader(ImageView imageView,
			ProgressBar progressBar) {
		mImageViewRef = new WeakReference<ImageView>(imageView);
		mProgressBarRef = new WeakReference<ProgressBar>(progressBar);
		mCachePath = AppFileManager.getInstance().getNetworkCacheRoot();
	}

	public NetworkImageCacheLoader setImageSize(int width, int height) {
		mImageWidth = width;
		mImageHeight = height;
		return this;
	}
	
	/**
	 * Deterministic: the same URL always maps to the same file name (MD5 of the URL plus the
	 * suffix StringTools derives from it), which is what lets a later run find the copy.
	 */
	public File getCacheFile(String url){
		String suffix = StringTools.getFileNameSuffix(url, true);
		String urlMd5 = MD5Utils.MD5(url);
		File file = new File(mCachePath, urlMd5+suffix);
		return file;
	}

	@Override
	protected Bitmap doInBackground(String... values) {
		try {
			String imageUrl = values[0];
			if (imageUrl == null) {
				return null;
			}
			
			// A hit here skips both the disk lookup and the network.
			Bitmap chacheBitmap = GlobalImageMemoryCache.getFileCache(imageUrl, mImageWidth, mImageHeight);
			if (chacheBitmap != null) {
				return chacheBitmap;
			}
			
			InputStream is = null;
			OutputStream op = null;
			HttpURLConnection conn = null;
			boolean downloadFailed = false;
			//检测下载的图片在本地是否存在缓存，如果存在则不会再从网络下载，直接从文件读取返回
			File cache = getCacheFile(imageUrl);
			if(cache != null){
				if(cache.exists()){
					Bitmap bitmap = null;
					if (mImageWidth > 0 && mImageHeight > 0) {
						bitmap = BitmapTools.decodeSmallBitmapFromFile(cache.getAbsolutePath(), mImageWidth, mImageHeight);
					} else {
						bitmap = BitmapTools.decodeFile(cache.getAbsolutePath());
					}
					// A file that does not decode is deleted and null is returned without
					// retrying; because the file is gone, the next request for this URL downloads
					// it again.
					if(bitmap == null){
						//说明下载的文件已损坏，删除
						AppFileManager.getInstance().deleteAppFile(cache.getAbsolutePath());
					}
					return bitmap;
				}
			}
			try {
				URL url = null;
				try{
					// Only spaces are percent-encoded; any other character that URL rejects makes
					// the task return null here.
					url = new URL(imageUrl.replace(" ", "%20"));
				}catch(Exception e){
					e.printStackTrace();
					return null;
				}
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				//设置不要使用压缩
				conn.setRequestProperty("Accept-Encoding", "identity");
				is = conn.getInputStream();
				if (mCachePath != null) {
					op = new FileOutputStream(cache);
				}
				byte[] buffer = new byte[1024];
				// Content-Length, or -1 when the server does not send it; requesting identity
				// encoding keeps it equal to the bytes actually read.
				long totalCount = conn.getContentLength();
				long downloaded = 0;
				int length = 0;
				while ((length = is.read(buffer)) != -1) {
					if (op != null) {
						op.write(buffer, 0, length);
					}
					// With no known total, no progress is published and any bar stays where it
					// was.
					if(totalCount == -1){
					}else{
						downloaded += length;
						// Example: 51,200 bytes downloaded of 204,800 gives (int)(100.0 * 51200 /
						// 204800) = 25.
						int percent = (int) ((100.0 * downloaded) / totalCount);
						publishProgress(percent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				downloadFailed = true;
			}finally {
				try {
					if (conn != null) {
						conn.disconnect();
					}
					if (is != null) {
						is.close();
					}
					if (op != null) {
						op.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// An interrupted download leaves a partial file; it is deleted and null is returned.
			if (downloadFailed) {
				if (cache != null) {
					cache.delete();
				}
				return null;
			}
			if (cache != null && cache.exists()) {
				Bitmap bitmap = null;
				if (mImageWidth > 0 && mImageHeight > 0) {
					// The requested box is reoriented to the file: with a 300x200 request, a ratio
					// above 1.0 decodes into 300x200, otherwise into 200x300.
					int rightWidth = Math.max(mImageWidth, mImageHeight);
					int rightHeight = Math.min(mImageWidth, mImageHeight);
					double ratio = BitmapTools.getPhotoSizeRatioFromFile(cache.getAbsolutePath());
					if(ratio > 1.0){
						bitmap = BitmapTools.decodeSmallBitmapFromFile(cache.getAbsolutePath(), rightWidth, rightHeight);
					}else{
						bitmap = BitmapTools.decodeSmallBitmapFromFile(cache.getAbsolutePath(), rightHeight, rightWidth);
					}
				} else {
					bitmap = BitmapTools.decodeFile(cache.getAbsolutePath());
				}
				//以原始的imageUrl作为内存缓存的key
				GlobalImageMemoryCache.addCache(imageUrl, bitmap);
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when any step throws, or when no cache file exists after the download.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if(values == null || values.length == 0){
			return;
		}
		int percent = values[0];
		
		// Runs on the UI thread; the null check covers both a missing bar and one that has been
		// collected.
		ProgressBar progressBar = mProgressBarRef.get();
		if (progressBar != null) {
			synchronized (progressBar) {
				progressBar.setProgress(percent);
			}
		}
		if(mOnProgressUpdateListener != null){
			mOnProgressUpdateListener.onProgressUpdate(percent);
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Also runs on a failed load: the bar is hidden and setImageBitmap(null) clears the view.
		ImageView imageView = mImageViewRef.get();
		ProgressBar progressBar = mProgressBarRef.get();
		if (progressBar != null) {
			synchronized (progressBar) {
				progressBar.setVisibility(View.GONE);
			}
		}
		if(imageView != null){
			synchronized (imageView) {
				imageView.setImageBitmap(result);
			}
		}
		if(mOnProgressUpdateListener != null){
			// The Bitmap this listener returns is ignored.
			mOnProgressUpdateListener.onDownloadFinish(result);
		}
	}
	
	public void setOnProgressUpdateListener(OnProgressUpdateListener listener){
		mOnProgressUpdateListener = listener;
	}
	
	public interface OnProgressUpdateListener{
		public void onProgressUpdate(int percent);
		public Bitmap onDownloadFinish(Bitmap cache);
	}
}
