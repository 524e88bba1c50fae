/*
 * Adds to AbsListViewAdapter a memory cache keyed by any object. The cache is bounded by the
 * summed byteSize of its CacheValue entries and evicts the least recently used entries once that
 * limit is passed. With no size given, the limit is a sixteenth of the heap limit, for example 16
 * MB of a 256 MB heap.
 */
package com.evvalia.tools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.LruCache;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * AbsListViewAdapter缓存辅助类
 *
 */
@SuppressLint("NewApi")
public abstract class CachedAbsListAdapter extends AbsListViewAdapter {
	protected LruCache cache;
	protected boolean cacheEnabled = true;
	protected List keys = new ArrayList();

	public CachedAbsListAdapter(Context context, AbsListView lv) {
		super(context, lv);

		int memmax = (int) Runtime.getRuntime().maxMemory();
		int defsize = memmax / 16; // default use 1/16 of memory
		this.resizeCache(defsize);
	}

	public CachedAbsListAdapter(Context context, AbsListView lv, int maxsize) {
		super(context, lv);

		this.resizeCache(maxsize);
	}
	
	public void clearCache() {
		if (cache != null) {
			this.cache.evictAll();
		}
	}	

	public void putValue(Object key, CacheValue value) {
		if (cache != null) {
			this.cache.put(key, value);
		}
	}

	/**
	 * Builds a new empty cache in place of the old one, so all existing entries are dropped.
	 */
	public void resizeCache(int maxsize) {
		cache = new LruValueCache(this, maxsize);
	}

	public void removeValue(Object key) {
		if (cache != null) {
			this.cache.remove(key);
		}
	}

	public CacheValue getValue(Object key) {
		if (cache != null) {
			return (CacheValue) this.cache.get(key);
		}
		return null;
	}
}
