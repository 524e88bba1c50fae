/*
 * Defines a cache entry that reports its size in bytes, which the LRU caches use as its weight,
 * and a validity flag.
 */
package com.evvalia.tools.adapter;

public interface CacheValue {

	int byteSize();
	
	boolean isValid();
}
