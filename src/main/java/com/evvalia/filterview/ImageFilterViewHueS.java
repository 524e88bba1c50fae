/*
 * Two seek bars set saturation and brightness for a "hue" filter string whose hue stays at 0. Each
 * bar stores its progress only when the touch ends, then notifies the touch-end listener.
 */
package com.evvalia.filterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.evvalia.player.R;

public class ImageFilterViewHueS extends ImageFilterView {

	//hue=h=0.3:s=0.6
	private int mHue = 0;
	private int mSaturation = 10;
	private int mBrightness = 10;
	
	public ImageFilterViewHueS(Context context) {
		super(context);
	}

	@Override
	public String getFilterString() {
		// Progress 0–20 is shifted to -10..10; for example saturation 15 and brightness 10 give
		// "hue=h=0:s=5:b=0", and the defaults of 10 give s=0 and b=0.
		int s = mSaturation - 10;
		int b = mBrightness - 10;
		return "hue=h=0:s=" + s + ":b=" + b;
	}

	@Override
	public View createView() {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.image_filter_hues_layout, null);
		
		SeekBar brightnessSeekBar = (SeekBar)convertView.findViewById(R.id.image_filter_stroke_layout_hue_seekbar);
		brightnessSeekBar.setMax(20);//seekbar从0~20，实际为-10~10，默认0
		// Starting at 10 matches the field defaults, which produce no change.
		brightnessSeekBar.setProgress(10);
		brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the position when the finger lifts is stored; onProgressChanged ignores
				// intermediate moves.
				mBrightness = seekBar.getProgress();
				callToucnEnd();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
		});
		
		SeekBar saturationSeekBar = (SeekBar)convertView.findViewById(R.id.image_filter_stroke_layout_saturation_seekbar);
		saturationSeekBar.setMax(20);//seekbar从0~20，实际为-10~10，默认0
		saturationSeekBar.setProgress(10);
		saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mSaturation = seekBar.getProgress();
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
