/*
 * An LruCache whose limit counts bytes: each entry weighs its CacheValue's byteSize, so a value of
 * any other type fails the cast in sizeOf.
 */
package com.evvalia.tools.adapter;

import android.util.LruCache;

class LruValueCache extends LruCache {
	
	LruValueCache(CachedAbsListAdapter adapter, int maxsize) {
		super(maxsize);
		this.adapter = adapter;
	}
	
	final CachedAbsListAdapter adapter;

	protected int valueSize(Object key, CacheValue value) {
		return value.byteSize();
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return valueSize(key, (CacheValue)value);
	}
}
