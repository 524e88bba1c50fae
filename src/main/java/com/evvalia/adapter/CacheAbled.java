/*
 * Contract for loaded results: getCount gives a size figure and isAvailable whether usable data is
 * present.
 */
package com.evvalia.adapter;

public interface CacheAbled {
    int getCount();
    boolean isAvailable();
}
