/*
 * Seek-bar adjuster for a GPUImage vignette filter; progress sets only the vignette start, through
 * toRange with bounds 0.0 and 1.0.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class VignetteFilterAdjuster extends SeekBarEffect {
	
	private GPUImageVignetteFilter vignetteFilter = null;
	
	public VignetteFilterAdjuster(Context context) {
		
		super(context);
		vignetteFilter = new GPUImageVignetteFilter();
		// Set from the inherited defaultProgress, so the filter matches the bar's starting
		// position.
		vignetteFilter.setVignetteStart(toRange(defaultProgress, 0.0f, 1.0f));
	}

	@Override
	public GPUImageFilter createFilter() {
		return vignetteFilter;
	}

	@Override
	public void applyProgress(int progress) {
		float value = toRange(progress, 0.0f, 1.0f);
		vignetteFilter.setVignetteStart(value);
	}
}
