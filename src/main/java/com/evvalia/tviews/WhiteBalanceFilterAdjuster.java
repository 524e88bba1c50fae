/*
 * Seek-bar adjuster for a GPUImage white balance filter; progress sets the temperature through
 * toRange with bounds 2000 and 8000, while the tint stays at 0.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class WhiteBalanceFilterAdjuster extends SeekBarEffect {
	
	private GPUImageWhiteBalanceFilter whiteBalanceFilter = null;
	
	public WhiteBalanceFilterAdjuster(Context context) {
		
		super(context);
		whiteBalanceFilter = new GPUImageWhiteBalanceFilter(5000, 0.0f);
		// The constructor's temperature of 5000 is replaced at once by the value for progress 33.
		defaultProgress = 33;
		whiteBalanceFilter.setTemperature(toRange(defaultProgress, 2000, 8000));
	}

	@Override
	public GPUImageFilter createFilter() {
		return whiteBalanceFilter;
	}

	@Override
	public void applyProgress(int progress) {
		float value = toRange(progress, 2000, 8000);
		whiteBalanceFilter.setTemperature(value);
	}
}
