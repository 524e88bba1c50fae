/*
 * An LRU cache of per-node values for a ListBaseAdapter subclass, keyed by the node object and
 * weighed by each value's getCount. The default budget is one thirty-second of the heap limit in
 * bytes, but it is compared against whatever units getCount returns.
 */
package com.evvalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.LruCache;

import com.evvalia.tools.adapter.ListBaseAdapter;

@SuppressLint("NewApi")
public abstract class TCacheAdapter<NodeType, HolderType, CacheType extends CacheAbled> extends ListBaseAdapter {

    protected LruCache<NodeType, CacheType> mMemoryCache;
    
    public TCacheAdapter(Context context) {
        super(context);
        int maxMemory = (int)Runtime.getRuntime().maxMemory();
        // Example: a 128 MB heap limit gives 134,217,728 / 32 = 4,194,304 units.
        int cacheSize = maxMemory/32;
        this.setCacheSize(cacheSize);
    }
    
    public TCacheAdapter(Context context, int cacheSize) {
        super(context);
        this.setCacheSize(cacheSize);
    }
    
    public void setCacheSize(int cacheSize) {
        // Replaces the whole cache, so existing entries are dropped. LruCache rejects a cacheSize
        // of zero or less with IllegalArgumentException.
        mMemoryCache = new LruCache<NodeType, CacheType>(cacheSize) {
            @Override
            protected int sizeOf(NodeType key, CacheType value) {
                return value.getCount();
            }
        };
    }
    
    public void addCache(NodeType node, CacheType cache) {
        if (mMemoryCache != null) {
            mMemoryCache.put(node, cache);
        }
    }
    
    public CacheType getCache(NodeType node) {
        CacheType cache = null;
        if (mMemoryCache != null) {
            cache = mMemoryCache.get(node);
        }
        return cache;
    }
    
    public void clearCache() {
        if (mMemoryCache != null) {
            // evictAll empties the cache but keeps it usable, so later addCache and getCache calls
            // still work.
            mMemoryCache.evictAll();
        }
    }
}
