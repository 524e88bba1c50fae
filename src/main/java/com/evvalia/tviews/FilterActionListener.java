/*
 * Receives the GPUImage filter object when a filter is removed or added.
 */
package com.evvalia.tviews;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public interface FilterActionListener {

	void onFilterRemoved(GPUImageFilter filter);
	void onFilterAdded(GPUImageFilter filter);
}
