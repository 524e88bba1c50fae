/*
 * Edge-detect filter with two seek bars (0–100) for the low and high thresholds, each stored at
 * touch end and then reported to the listener. It extends the luma-gamma filter but overrides both
 * createView and getFilterString, so the inherited gamma value has no effect on its output.
 */
package com.evvalia.filterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import java.util.Locale;

import com.evvalia.player.R;

public class ImageFilterViewStroke extends ImageFilterViewLutyuv {

	//edgedetect=low=0.1:high=0.4
	private int mLow = 0;
	private int mHigh = 0;
	
	public ImageFilterViewStroke(Context context) {
		super(context);
	}
	
	@Override
	public View createView() {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.image_filter_stroke_layout, null);
		
		SeekBar lowSeekBar = (SeekBar)convertView.findViewById(R.id.image_filter_stroke_layout_low_seekbar);
		lowSeekBar.setMax(100);//seekbar从0~100，实际为0~1，默认0
		// No initial progress is set, so the bar starts at 0, matching the field's default.
		lowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mLow = seekBar.getProgress();
				callToucnEnd();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
		});
		
		SeekBar highSeekBar = (SeekBar)convertView.findViewById(R.id.image_filter_stroke_layout_high_seekbar);
		highSeekBar.setMax(100);//seekbar从0~100，实际为0~1，默认0
		highSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mHigh = seekBar.getProgress();
				callToucnEnd();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
		});
		
		return convertView;
	}

	@Override
	public String getFilterString() {
		// Each value is divided by 100 and formatted to one decimal with Locale.US: low 10 and
		// high 40 give "edgedetect=low=0.1:high=0.4", and progress 0 through 4 all format as
		// "0.0".
		String sLow = String.format(Locale.US, "%.1f",  mLow * 1f / 100);
		String sHigh = String.format(Locale.US, "%.1f",  mHigh * 1f / 100);
		return "edgedetect=low=" + sLow + ":high=" + sHigh;
	}
	
}
