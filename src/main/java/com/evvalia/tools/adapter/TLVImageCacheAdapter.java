/*
 * Loads row images in the background for a list view, looking each URL up in the memory cache,
 * then in an optional file cache directory, then on the network. A scroll listener set up in the
 * constructor calls loadAllVisibleCount on the first scroll that shows rows and whenever scrolling
 * stops; that cancels tracked loaders and calls the subclass's asyncLoad for each visible data
 * position. NetworkImageCacheLoader does the lookup and download off the main thread and stores a
 * loaded bitmap in the memory cache under its URL. On the main thread it sets the bitmap only into
 * an ImageView whose tag still equals its position. ImageCache weighs entries by bitmap byte
 * count, so the inherited cache limit is in bytes.
 */
package com.evvalia.tools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.MD5Utils;
import com.evvalia.tools.ttools.NetworkImageUtils;
import com.evvalia.tools.ttools.StringTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class TLVImageCacheAdapter<T> extends TLVCacheAdapter<T,String,TLVImageCacheAdapter.ImageCache>{
	
	protected boolean mIsFristLoad = true;
	protected List<NetworkImageCacheLoader> mLoaderList = new ArrayList<NetworkImageCacheLoader>();
	protected String mFileCachePathRoot = null;
	
	public TLVImageCacheAdapter(Context ctx,AbsListView absView){
		super(ctx,absView);
		init();
	}
	
	public TLVImageCacheAdapter(Context ctx,AbsListView absView,int cacheSizeKey){
		super(ctx,absView,cacheSizeKey);
		init();
	}
	
	protected void clearAllLoad(){
		try {
			for (NetworkImageCacheLoader loader : mLoaderList) {
				loader.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rearms the first-load flag so the next scroll callback with visible rows loads them again.
	 */
	public void onResume(){
		mIsFristLoad = true;
	}
	
	/**
	 * Cancels every loader held in mLoaderList.
	 */
	public void onPause(){
		clearAllLoad();
	}
	
	private void init(){
		// This replaces any scroll listener already set on the view, since AbsListView keeps only
		// one.
		mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {		
			@Override
			public void onScrollStateChanged(AbsListView scope, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					loadAllVisibleCount();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(mIsFristLoad && visibleItemCount > 0){
					mIsFristLoad = false;
					loadAllVisibleCount();
				}
			}
		});
	}
	
	protected void loadAllVisibleCount(){
		clearAllLoad();
		// Visible positions include header rows, so they are shifted to data positions.
		int headers = (mAbsListView instanceof ListView) ? ((ListView) mAbsListView).getHeaderViewsCount() : 0;
		// Example: one header, first visible 0, last visible 5 and 3 items give begin -1 clamped
		// to 0 and end 4 clamped to 2, so positions 0 to 2 load; an empty list gives end -1 and no
		// loads.
		int begin = mAbsListView.getFirstVisiblePosition() - headers;
		if(begin < 0){
			begin = 0;
		}
		int end = mAbsListView.getLastVisiblePosition() - headers;
		int count = getCount();
		if(end > count -1){
			end = count -1;
		}
		for (int i = begin; i <= end; i++) {
			asyncLoad(i);
		}
	}
	
	public void setFileCachePathRoot(String pathRoot){
		mFileCachePathRoot = pathRoot;
	}
	
	/**
	 * The file name is MD5Utils.MD5 of the URL followed by the suffix from
	 * StringTools.getFileNameSuffix, so each URL maps to one file under the root; the result is
	 * null when no root is set.
	 */
	protected File getCacheFile(String url){
		
		File saveFile = null;
		
		if(mFileCachePathRoot == null){//image files root is not exist
			return saveFile;
		}
		
		String fileExt = StringTools.getFileNameSuffix(url,true);
		String fileName = MD5Utils.MD5(url) + fileExt;
		
		saveFile = new File(mFileCachePathRoot,fileName);
		
		return saveFile;
	}
	
	protected ImageCache getFileImageCache(String url){
		ImageCache cache = null;
		
		if(mFileCachePathRoot == null){//image files root is not exist
			return cache;
		}
		
		try{
			
			File saveFile = getCacheFile(url);
			
			if(saveFile != null && saveFile.exists()){
				Bitmap bitmap = BitmapFactory.decodeFile(saveFile.getAbsolutePath());
				// An undecodable file is deleted, yet a cache with a null bitmap is still
				// returned, so the loader treats it as missing and downloads again.
				if(bitmap == null){//image is broken
					deleteFileCache(url);
				}
				
				cache = new ImageCache(bitmap);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return cache;
	}
	
	protected void deleteFileCache(String url){
		
		if(mFileCachePathRoot == null){//image files root is not exist
			return;
		}
		
		try {
			File saveFile = getCacheFile(url);
			if(saveFile != null && saveFile.exists()){
				saveFile.delete();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	protected abstract void asyncLoad(int position);
	
	protected boolean hasFileCache(){
		if(mFileCachePathRoot == null){//image files root is not exist
			return false;
		}else{
			return true;
		}
	}

	
	
	public static class ImageCache implements CacheAbled{
		
		private Bitmap mBitmap = null;
		
		public ImageCache(Bitmap bitmap){
			mBitmap = bitmap;
		}
		
		public Bitmap getBitmap(){
			return mBitmap;
		}
		
		/**
		 * Weight equals the bitmap's byte count, or 0 without a bitmap.
		 */
		@Override
		public int getCount() {
			int size = 0;
			if(mBitmap != null)
				size = mBitmap.getByteCount();
			return size;
		}

		@Override
		public boolean isAvailable() {
			return mBitmap == null ? false : true;
		}
	}
	
	protected static class NetworkImageCacheLoader extends AsyncTask<String, Integer, Bitmap>{
		/**
		 * The view is held weakly so a pending load does not keep a removed row's ImageView alive.
		 */
		private WeakReference<ImageView> mImageViewRef = null;
		private int mPostion = -1;
		private TLVImageCacheAdapter<?> mImageAdapter = null;
		
		public NetworkImageCacheLoader(ImageView view,int position,TLVImageCacheAdapter<?> adapter){
	        mImageViewRef = new WeakReference<ImageView>(view);
	        mPostion = position;
	        mImageAdapter = adapter;
	    }
		
		@Override
		protected Bitmap doInBackground(String... params) {
			
			// params[0] must be the image URL; it is also the memory cache key.
			String url = params[0];
			
	        Bitmap bitmap = null;
	        
	        ImageCache imageCache = mImageAdapter.getCache(url);
	        
			if(imageCache == null){
				//search file cache
				imageCache = mImageAdapter.getFileImageCache(url);
			}
	        if(imageCache != null){
	        	//find in cache
	        	bitmap = imageCache.getBitmap();
	        }
	        
	        if(bitmap == null){
	        	//url is a network url,load it...
	        	if(mImageAdapter.hasFileCache()){
	        		
	        		/**
	        		 * 首先检测文件是否存在,如果文件已经存在，则直接返回bitmap对象
	        		 * 如果文件不存在，则下载
	        		 */
	        		
	        		int PROGRESS_MAX = 100;
	        		HttpURLConnection conn = null;
					InputStream inputStream = null;
					OutputStream outsteam = null;
					
					File saveFile = mImageAdapter.getCacheFile(url);
					boolean completed = false;
					
					try {
						URL u = null;
						try {
							// Spaces are escaped as %20 before the URL is parsed; other characters
							// are passed as given.
							u = new URL(url.replace(" ", "%20"));
						} catch (Exception e2) {
							throw e2;
						}
						
						try {
							conn = (HttpURLConnection) u.openConnection();
							conn.setDoInput(true);
							conn.setDoOutput(false);
							// Connect and read each time out after 20000 ms.
							conn.setConnectTimeout(20000);
							conn.setReadTimeout(20000);
							inputStream = conn.getInputStream();
							int len = 0;
							outsteam = new FileOutputStream(saveFile);
							byte[] data = new byte[1024];
							long total = conn.getContentLength();
							long process = 0;
							while ((!isCancelled()) && (len = inputStream.read(data)) != -1) {
	                            if (outsteam != null) outsteam.write(data, 0, len);
	                            process += len;
	                            // Example: with a 2048-byte content length, the first 1024-byte
	                            // read reports 50.
	                            int p = (int)((double) PROGRESS_MAX * process / total);
	                            publishProgress(p);
	                        }
							// Completed means not cancelled and either the length was unknown
							// (negative) or every announced byte arrived; anything else, including
							// an exception, deletes the partial file in the finally block.
							completed = !isCancelled() && (total < 0 || process == total);
						} catch (Exception e3) {
							throw e3;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (conn != null) conn.disconnect();
							if (inputStream != null) inputStream.close();
							if (outsteam != null) outsteam.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						if (!completed && saveFile != null && saveFile.exists()) saveFile.delete();
					}
					
					// A file left by a failed or cancelled download has been deleted above.
					if(saveFile != null && saveFile.exists()){
						bitmap = BitmapTools.decodeFile(saveFile.getAbsolutePath());
					}
				}else{
					try {
						// Without a file cache root the image is fetched by NetworkImageUtils and
						// kept only in memory.
						bitmap = NetworkImageUtils.getNetworkImageBitmap(url);
					} catch (IOException e) {
						e.printStackTrace();
					} 
				}
	        	// Only a non-null bitmap is cached, so a failed load leaves nothing in the memory
	        	// cache.
	        	if(bitmap != null){
	        		mImageAdapter.addCache(url, new ImageCache(bitmap));
	        	}
			}
	        return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			if(result != null){
				ImageView imageView = mImageViewRef.get();
		        if (imageView != null) {
		        	int postion = -1;
		        	Object obj = imageView.getTag();
		        	if(obj != null){
		        		postion = (Integer)obj;
		        	}
		        	// The tag check drops results for recycled views now showing another row; the
		        	// tag must be an Integer position or the cast fails, and an untagged view
		        	// reads as -1.
		        	if(postion == mPostion){
		        		imageView.setImageBitmap(result);
		        	}
		        }
			}
		};
		
	}
}
