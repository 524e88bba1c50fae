/*
 * Seek-bar adjuster for a GPUImage monochrome filter whose tint colour is fixed at construction;
 * progress sets only the intensity, through toRange with bounds 0.5 and 1.0.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

public class MonochromeFilterAdjuster extends SeekBarEffect {

	private GPUImageMonochromeFilter monochromeFilter = null;
	
	public MonochromeFilterAdjuster(Context context) {
		
		super(context);
		monochromeFilter = new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });//米色
		// Starts from the inherited defaultProgress, so the filter matches the bar before any
		// change.
		monochromeFilter.setIntensity(toRange(defaultProgress, 0.5f, 1.0f));
	}

	@Override
	public GPUImageFilter createFilter() {
		// The same instance is returned on every call, so later applyProgress calls change a
		// filter that may already be in use.
		return monochromeFilter;
	}

	@Override
	public void applyProgress(int progress) {
		float value = toRange(progress, 0.5f, 1.0f);
		monochromeFilter.setIntensity(value);
	}
}
