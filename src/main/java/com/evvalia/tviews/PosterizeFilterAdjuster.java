/*
 * Seek-bar adjuster for a GPUImage posterize filter; progress sets the colour levels through
 * toRange with bounds 1 and 50.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;

public class PosterizeFilterAdjuster extends SeekBarEffect {
	
	private GPUImagePosterizeFilter posterizeFilter = null;
	
	public PosterizeFilterAdjuster(Context context) {
		
		super(context);
		posterizeFilter = new GPUImagePosterizeFilter();
		// Overrides the inherited default before it is used to set the first level count.
		defaultProgress = 17;
		posterizeFilter.setColorLevels((int)toRange(defaultProgress, 1.0f, 50.0f));
	}

	@Override
	public GPUImageFilter createFilter() {
		return posterizeFilter;
	}

	@Override
	public void applyProgress(int progress) {
		// The cast truncates toward zero, so any fractional part of the mapped value is dropped.
		int value = (int)toRange(progress, 1.0f, 50.0f);
		posterizeFilter.setColorLevels(value);
	}
}
