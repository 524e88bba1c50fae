/*
 * Receives the GPUImage filter each time the filter choice changes.
 */
package com.evvalia.tviews;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public interface FilterChangeListener {

	void onFilterChanged(GPUImageFilter filter);
}
