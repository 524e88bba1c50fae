/*
 * Adjuster whose createFilter yields null, so selecting it supplies no GPUImage filter.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class NullFilterAdjuster extends NoViewFilterEffect {

	public NullFilterAdjuster(Context context) {
		super(context);
	}

	@Override
	public GPUImageFilter createFilter() {
		return null;
	}
}
