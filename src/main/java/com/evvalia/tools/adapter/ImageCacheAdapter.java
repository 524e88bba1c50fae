/*
 * Loads images for the visible rows of a list view, backed by the inherited memory cache and, once
 * setCacheDir is called, a directory of files named after each image path. A scroll listener
 * installed at construction calls loadVisibleItems once when rows first appear and again each time
 * scrolling stops. Each such call cancels the tasks in tasks, then asks the subclass, through
 * loadItem, to load every visible data position. ImageLoadTask reads and fills the disk cache
 * through getCacheFile, loadBitmapFromDisk and hasCacheDir.
 */
package com.evvalia.tools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evvalia.tools.util.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public abstract class ImageCacheAdapter extends CachedAbsListAdapter {

	protected List tasks = new ArrayList();
	protected boolean needsLoad = true;
	protected String cacheDir = null;
	
	
	public ImageCacheAdapter(Context context, AbsListView lv) {
		super(context, lv);
		
		this.installScrollListener();
	}
	
	public ImageCacheAdapter(Context context, AbsListView lv, int maxsize) {
		super(context, lv, maxsize);
		
		this.installScrollListener();
	}
	
	/**
	 * A list view keeps a single scroll listener, so this replaces any set before, and a listener
	 * set on it later stops the loading.
	 */
	private void installScrollListener() {
		listView.setOnScrollListener(new ImageScrollListener(this));
	}
	
	public void setCacheDir(String dir) {
		cacheDir = dir;
	}
	
	/**
	 * Returns null without a cache directory; otherwise the file name is the key CacheKeyUtil
	 * gives for the path followed by the extension FormatUtils takes from it.
	 */
	protected File getCacheFile(String path) {
		File cachefile = null;
		if (cacheDir == null) {
			return cachefile;
		}

		String extname = FormatUtils.getExtension(path, true);
		String key = com.evvalia.tools.util.CacheKeyUtil.getKey(path);
		
		String cachename = key + extname;
		cachefile = new File(cacheDir, cachename);
		return cachefile;
	}
	
	/**
	 * A cancelled AsyncTask never runs onPostExecute, so its image is not set, and the download
	 * loop stops at its next isCancelled check; every entry in tasks must be an ImageLoadTask for
	 * the cast.
	 */
	protected void cancelTasks() {
		try {
			for (Iterator iter = tasks.iterator(); iter.hasNext();) {
				ImageLoadTask task = (ImageLoadTask) iter.next();
				task.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when there is no cache directory or no file. A file that fails to decode is
	 * deleted, and a BitmapValue holding null is returned, which ImageLoadTask treats as a miss.
	 */
	protected BitmapValue loadBitmapFromDisk(String path) {
		Bitmap bitmap = null;
		if (cacheDir != null) {

			try {
				File cachefile = getCacheFile(path);
				if (cachefile != null && cachefile.exists()) {
					bitmap = BitmapFactory.decodeFile(cachefile.getAbsolutePath());
					
					if (bitmap == null) {
						deleteCacheFile(path);
					}

					return new BitmapValue(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * 设定允许加载数据
	 */
	public void enableLoad() {
		this.needsLoad = true;
	}

	
	/**
	 * 加载指定位置的数据项
	 */
	protected abstract void loadItem(int position);	
	

	public void cancelLoading() {
		this.cancelTasks();
	}
	
	protected void deleteCacheFile(String path) {

		if (cacheDir != null) {
			try {
				File cachefile = this.getCacheFile(path);
				if (cachefile != null && cachefile.exists()) {
					cachefile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void loadVisibleItems() {
		cancelTasks();

		// Visible positions include header rows, so they are shifted to data positions.
		int headerViewCount = (listView instanceof ListView) ? ((ListView) listView).getHeaderViewsCount() : 0;
		int firstPos = Math.max(0, listView.getFirstVisiblePosition() - headerViewCount);

		int lastPos = listView.getLastVisiblePosition() - headerViewCount;
		int count = getCount();
		if (lastPos > count - 1) {
			lastPos = count - 1;
		}

		// The clamp also drops footer rows past the last item. Example: with two headers, visible
		// positions 1 to 9 and five items, firstPos is max(0, -1) = 0 and lastPos is min(7, 4) =
		// 4, so items 0 to 4 load; with no items lastPos is -1 and nothing loads.
		for (int i = firstPos; i <= lastPos; i++) {
			loadItem(i);
		}
	}
	
	protected boolean hasCacheDir() {
		return this.cacheDir != null;
	}
}
