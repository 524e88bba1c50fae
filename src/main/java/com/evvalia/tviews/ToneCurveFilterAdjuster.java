/*
 * Adjuster with no control of its own that supplies a default-constructed GPUImage tone curve
 * filter; createFilter returns the same instance on every call.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class ToneCurveFilterAdjuster extends NoViewFilterEffect {
	
	private GPUImageToneCurveFilter toneCurveFilter = null;
	
	public ToneCurveFilterAdjuster(Context context) {
		
		super(context);
		toneCurveFilter = new GPUImageToneCurveFilter();
	}

	@Override
	public GPUImageFilter createFilter() {

		return toneCurveFilter;
	}
}
