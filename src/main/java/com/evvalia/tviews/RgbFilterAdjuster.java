/*
 * Three-channel adjuster for a GPUImage RGB filter: channel indices 0, 1 and 2 set the red, green
 * and blue factors, each mapped by mapValue from a channel value and a maximum onto 0 to 1.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

public class RgbFilterAdjuster extends ThreeChannelEffect {
	
	private GPUImageRGBFilter rgbFilter = null;
	
	public RgbFilterAdjuster(Context context) {
		
		super(context);
		rgbFilter = new GPUImageRGBFilter();

		// Start values for each channel are written into the inherited arrays and applied to the
		// filter at once, so the filter matches the controls from the start.
		defaultValues[0] = 178;
		defaultValues[1] = 109;
		defaultValues[2] = 84;
		
		float r = mapValue(defaultValues[0], maxValues[0], 0, 1);
		float g = mapValue(defaultValues[1], maxValues[1], 0, 1);
		float b = mapValue(defaultValues[2], maxValues[2], 0, 1);
		rgbFilter.setRed(r);
		rgbFilter.setGreen(g);
		rgbFilter.setBlue(b);
	}
	
	@Override
	public GPUImageFilter createFilter() {

		return rgbFilter;
	}

	@Override
	public void applyValue(int index, int progress) {
		// Indices outside 0 to 2 are ignored.
		if (index == 0) {
			float r = mapValue(progress, maxValues[0], 0, 1);
			rgbFilter.setRed(r);
		} else if(index == 1) {
			float g = mapValue(progress, maxValues[0], 0, 1);
			rgbFilter.setGreen(g);
		} else if(index == 2) {
			float b = mapValue(progress, maxValues[0], 0, 1);
			rgbFilter.setBlue(b);
		}
	}
}
