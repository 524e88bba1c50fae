/*
 * Adapter base that adds an LRU memory cache of CacheAbled entries keyed by int, with every access
 * guarded against a missing cache.
 */
package com.evvalia.tools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.LruCache;

@SuppressLint("NewApi")
public abstract class TCacheAdapter2<NodeType,CacheType extends CacheAbled> extends TBaseAdapter<NodeType>{
	
	protected LruCache<Integer,CacheType> mMemoryCache = null;
	
	public TCacheAdapter2(Context ctx){
		super(ctx);
		
		// The limit is in the units returned by each entry's getCount; for example a maxMemory of
		// 268435456 gives 16777216.
		int maxMemory = (int)Runtime.getRuntime().maxMemory();
		// Use 1/16th of the available memory for this memory cache.
		int cacheSize = maxMemory / 16;
		setCacheSize(cacheSize);
	}
	
	public TCacheAdapter2(Context ctx,int cacheSizeKey){
		super(ctx);
		setCacheSize(cacheSizeKey);
	}
	
	public void setCacheSize(int cacheSize){
		// Each call swaps in a new empty cache, so entries already stored are dropped.
		mMemoryCache = new LruCache<Integer, CacheType>(cacheSize) {
	        @Override
	        protected int sizeOf(Integer key, CacheType value) {
	            // The cache size is measured by each entry's getCount() rather than number of items.
	            return value.getCount();
	        }
	    };
	}
	
	public void addCache(int key,CacheType cache){
		if(mMemoryCache != null){
			mMemoryCache.put(key, cache); 
		}
	}
	
	public void removeCache(int key){
		if(mMemoryCache != null)
			mMemoryCache.remove(key);
	}
	
	public CacheType getCache(int key){
		CacheType cache = null;
		if(mMemoryCache != null)
			cache = mMemoryCache.get(key);
		return cache;
	}

	/**
	 * evictAll empties the cache but keeps its size limit.
	 */
	public void clearCache() {
		if(mMemoryCache != null)
			mMemoryCache.evictAll();
	}
	
}
