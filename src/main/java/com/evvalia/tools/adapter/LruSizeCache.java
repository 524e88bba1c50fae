/*
 * An LruCache whose limit counts bytes: each entry weighs its CacheValue's byteSize, and keys are
 * Integer positions.
 */
package com.evvalia.tools.adapter;

import android.util.LruCache;

class LruSizeCache extends LruCache {
	
	LruSizeCache(CachedListAdapter adapter, int maxsize) {
		super(maxsize);
		this.adapter = adapter;
	}
	
	final CachedListAdapter adapter;

	protected int valueSize(Integer position, CacheValue value) {
		return value.byteSize();
	}

	@Override
	protected int sizeOf(Object position, Object value) {
		return valueSize((Integer)position, (CacheValue)value);
	}
}
