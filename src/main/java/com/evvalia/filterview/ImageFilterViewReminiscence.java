/*
 * Provides neither a filter string nor a view. Instead, afterRender recolors each decoded frame
 * with a sepia-style matrix into a new buffer.
 */
package com.evvalia.filterview;

import android.content.Context;
import android.view.View;

import com.evvalia.mediautils.ImageUtils;

public class ImageFilterViewReminiscence extends ImageFilterView {
	
	public ImageFilterViewReminiscence(Context context) {
		super(context);
	}

	@Override
	public String getFilterString() {
		return null;
	}

	@Override
	public View createView() {
		return null;
	}
	
//	RGB转换公式：
//	newR = (0.393 * r + 0.769 * g + 0.189 * b) 
//	newG = (0.349 * r + 0.686 * g + 0.168 * b) 
//	newB = (0.272 * r + 0.534 * g + 0.131 * b)
	@Override
	public ImageUtils.RGBData afterRender(ImageUtils.RGBData data) {
		// Null input, or input without a pixel array, is returned unchanged.
		if (data == null || data.data == null) {
			return data;
		}
		
		ImageUtils.RGBData AData = new ImageUtils.RGBData();
		AData.width = data.width;
		AData.height = data.height;
		int dataLength = data.data.length;
		// Four bytes per pixel, alpha first and then R, G, B; any trailing bytes beyond a multiple
		// of 4 stay zero in the new array.
		int len = dataLength / 4;
		AData.data = new byte[dataLength];
		
		for (int i = 0; i < len; ++i) {
			byte a = data.data[i * 4];
			// Masking with 0xFF reads each signed byte as 0–255.
			int r = data.data[i * 4 + 1] & 0xFF;
			int g = data.data[i * 4 + 2] & 0xFF;
			int b = data.data[i * 4 + 3] & 0xFF;
			int a2 = 255;//输出不透明
			int r2 = (int)(0.393 * r + 0.769 * g + 0.189 * b);
			int g2 = (int)(0.349 * r + 0.686 * g + 0.168 * b);
			int b2 = (int)(0.272 * r + 0.534 * g + 0.131 * b);
			// The weighted sums can exceed 255 (white 255,255,255 gives r2 = 345), so they are
			// capped; they cannot go negative because every weight is positive.
			r2 = Math.min(r2, 255);
			g2 = Math.min(g2, 255);
			b2 = Math.min(b2, 255);
			AData.data[i * 4] = (byte)a2;
			AData.data[i * 4 + 1] = (byte)r2;
			AData.data[i * 4 + 2] = (byte)g2;
			AData.data[i * 4 + 3] = (byte)b2;
		}
		
		return AData;
	}
	
}
