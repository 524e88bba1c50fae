/*
 * Contract for cache entries: an availability flag plus a size used to weigh them.
 */
package com.evvalia.tools.adapter;

public interface CacheAbled {
	public boolean isAvailable();
	public int getCount();
}
