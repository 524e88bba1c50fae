/*
 * One seek bar (0–100, default 50) drives an "unsharp" filter string. Values below 50 use a 3x3
 * luma and 9x9 chroma matrix, and 50 and above swap those sizes.
 */
package com.evvalia.filterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import java.util.Locale;

import com.evvalia.player.R;

public class ImageFilterViewSharp extends ImageFilterView {

	private int mLuma = 0;
	private int mChroma = 0;
	private int mSharp = 50;//0~100，默认50
	public ImageFilterViewSharp(Context context) {
		super(context);
	}

	@Override
	public String getFilterString() {
		// Values below 50 clamp to 0, so the mSharp < 50 branch formats with mSharp itself,
		// giving "-1.5" and "1.5" at 0.
		int sharp = mSharp - 50;
		if (sharp < 0) {
			sharp = 0;
		}
		if (sharp > 100) {
			sharp = 100;
		}
		if (mSharp < 50) {
			// For example mSharp 25 gives 25*3/50 = 1.5, so both amounts are "0.0".
			return String.format(Locale.US, "unsharp=3:3:%.1f:9:9:%.1f", mSharp * 3f / 50 - 1.5f, 1.5f - mSharp * 3f / 50);
		}
		else {
			// For example mSharp 75 gives sharp 25, and both amounts are "0.0". mSharp 100 gives
			// sharp 50, which yields "-1.5" then "1.5", and mSharp 50 gives "1.5" then "-1.5".
			return String.format(Locale.US, "unsharp=9:9:%.1f:3:3:%.1f", 1.5f - sharp * 3f / 50, sharp * 3f / 50f - 1.5f);
		}
	}

	@Override
	public View createView() {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.image_filter_sharp_layout, null);
		SeekBar sharpSeekBar = (SeekBar)convertView.findViewById(R.id.image_filter_sharp_layout_sharp_seekbar);
		sharpSeekBar.setMax(100);
		sharpSeekBar.setProgress(mSharp);
		sharpSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mSharp = seekBar.getProgress();
				callToucnEnd();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
		});
		
		return convertView;
	}
	
}
