/*
 * Adds to ListBaseAdapter an LRU memory cache of CacheValue entries keyed by item position. The
 * cache is bounded by the summed byteSize of its entries, by default a sixteenth of the heap
 * limit.
 */
package com.evvalia.tools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.LruCache;

/**
 * ListBaseAdapter缓存辅助类
 *
 */
@SuppressLint("NewApi")
public abstract class CachedListAdapter extends ListBaseAdapter {
	protected LruCache cache;

	public CachedListAdapter(Context context) {
		super(context);

		int memmax = (int) Runtime.getRuntime().maxMemory();
		int defsize = memmax / 16; // default use 1/16 of memory
		this.resizeCache(defsize);
	}

	public CachedListAdapter(Context context, int maxsize) {
		super(context);

		this.resizeCache(maxsize);
	}

	public void resizeCache(int maxsize) {
		cache = new LruSizeCache(this, maxsize);
	}

	/**
	 * Entries are keyed by position and do not move when items are inserted or removed, so
	 * removeValue or clearCache is needed to keep them in line with the list.
	 */
	public void putValue(int position, CacheValue bitmap) {
		if (cache != null) {
			this.cache.put(position, bitmap);
		}
	}

	public void removeValue(int position) {
		if (cache != null) {
			this.cache.remove(position);
		}
	}

	public CacheValue getValue(int position) {
		if (cache != null) {
			return (CacheValue) this.cache.get(position);
		}
		return null;
	}

	public void clearCache() {
		if (cache != null) {
			this.cache.evictAll();
		}
	}
}
