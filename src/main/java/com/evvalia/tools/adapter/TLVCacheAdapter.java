/*
 * List-view adapter base with an LRU memory cache whose key type is chosen by the subclass and
 * whose entries are weighed by CacheAbled.getCount. The default limit is one sixteenth of the
 * runtime's maximum heap, and setCacheSize replaces the cache with a new, empty one. The add, get,
 * remove and clear methods do nothing, or return null, when no cache exists.
 */
package com.evvalia.tools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.LruCache;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class TLVCacheAdapter<T,CacheKeyType,CacheType extends CacheAbled> extends TBaseLVAdapter<T>{
	
	protected boolean mIsFristLoad = true;
	protected List<TLVImageCacheAdapter.NetworkImageCacheLoader> mLoaderList = new ArrayList<TLVImageCacheAdapter.NetworkImageCacheLoader>();
	protected LruCache<CacheKeyType,CacheType> mMemoryCache = null;
	
	public TLVCacheAdapter(Context ctx,AbsListView absView){
		super(ctx,absView);
		int maxMemory = (int)Runtime.getRuntime().maxMemory();
		// Use 1/16th of the available memory for this memory cache.
		int cacheSize = maxMemory / 16;
		setCacheSize(cacheSize);
	}
	
	/**
	 * cacheSizeKey is passed straight to setCacheSize as the limit in getCount units.
	 */
	public TLVCacheAdapter(Context ctx,AbsListView absView,int cacheSizeKey){
		super(ctx,absView);
		setCacheSize(cacheSizeKey);
	}
	
	public void setCacheSize(int cacheSize){
		mMemoryCache = new LruCache<CacheKeyType, CacheType>(cacheSize) {
	        @Override
	        protected int sizeOf(CacheKeyType key, CacheType value) {
	            // The cache size is measured by each entry's getCount() rather than number of items.
	            return value.getCount();
	        }
	    };
	}
	
	/**
	 * Putting an existing key replaces its entry, and the cache may then evict least recently used
	 * entries to stay under the limit.
	 */
	public void addCache(CacheKeyType key,CacheType cache){
		if(mMemoryCache != null){
			mMemoryCache.put(key, cache); 
		}
	}
	
	public void removeCache(CacheKeyType key){
		if(mMemoryCache != null)
			mMemoryCache.remove(key);
	}
	
	public CacheType getCache(CacheKeyType key){
		CacheType cache = null;
		if(mMemoryCache != null)
			cache = mMemoryCache.get(key);
		return cache;
	}

	public void clearCache() {
		if(mMemoryCache != null)
			mMemoryCache.evictAll();
	}
}
