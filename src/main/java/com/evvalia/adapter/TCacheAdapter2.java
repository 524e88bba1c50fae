/*
 * The same LRU scheme keyed by list position instead of by node, over TBaseAdapter, with a default
 * budget of one sixteenth of the heap limit.
 */
package com.evvalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.LruCache;

@SuppressLint("NewApi")
public abstract class TCacheAdapter2<NodeType, CacheType extends CacheAbled> extends TBaseAdapter<NodeType> {

    /**
     * Keys are positions, so inserting or removing rows leaves each cached value under its old
     * position until it is removed or the cache is cleared.
     */
    protected LruCache<Integer, CacheType> mMemoryCache;
    
    public TCacheAdapter2(Context context) {
        super(context);
        int maxMemory = (int)Runtime.getRuntime().maxMemory();
        // Example: a 128 MB heap limit gives 134,217,728 / 16 = 8,388,608 units of getCount.
        int cacheSize = maxMemory/16;
        this.setCacheSize(cacheSize);
    }
    
    public TCacheAdapter2(Context context, int cacheSize) {
        super(context);
        this.setCacheSize(cacheSize);
    }
    
    public void setCacheSize(int cacheSize) {
        mMemoryCache = new LruCache<Integer, CacheType>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, CacheType value) {
                // LruCache throws IllegalStateException if this returns a negative size.
                return value.getCount();
            }
        };
    }
    
    public void addCache(int position, CacheType cache) {
        if (mMemoryCache != null) {
            mMemoryCache.put(position, cache);
        }
    }
    
    public void removeCache(int position) {
        if (mMemoryCache != null) {
            // Drops a single position, for example after its data changes, without clearing the
            // rest.
            mMemoryCache.remove(position);
        }
    }

    public CacheType getCache(int location) {
        CacheType cache = null;
        if (mMemoryCache != null) {
            cache = mMemoryCache.get(location);
        }
        return cache;
    }

    public void clearCache() {
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
        }
    }
}
